package lia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import lia.manager.ActivityManager;

/**
 * 헨드폰의 네트워크 상태를 반환.
 * 
 */
public final class NetworkUtils
{
	public static final int IPTYPE_INET4ADDRESS = 1;

	public static final int IPTYPE_INET6ADDRESS = 2;

	private NetworkUtils()
	{
	}

	public static String getIpAddressFromNetworkInterface()
	{
		return getIpAddressFromNetworkInterface(IPTYPE_INET4ADDRESS);
	}

	public static String getIpAddressFromNetworkInterface(int version)
	{
		Enumeration<NetworkInterface> networkInterfaces = null;
		try
		{
			networkInterfaces = NetworkInterface.getNetworkInterfaces();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (networkInterfaces == null)
		{
			return null;
		}
		
		while (networkInterfaces.hasMoreElements())
		{
			NetworkInterface networkInterface = networkInterfaces.nextElement();
			Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
			while (inetAddresses.hasMoreElements())
			{
				InetAddress inetAddress = inetAddresses.nextElement();
				if (!inetAddress.isLoopbackAddress())
				{
					if (version == IPTYPE_INET6ADDRESS)
					{
						if (inetAddress instanceof Inet6Address)
						{
							return inetAddress.getHostAddress().toString();
						}
					}
					else if (version == IPTYPE_INET4ADDRESS)
					{
						if (inetAddress instanceof Inet4Address)
						{
							return inetAddress.getHostAddress().toString();
						}
					}
				}
			}
		}
		return null;
	}

	public static String getIpAddressFromWifiManager()
	{
		return getIpAddressFromWifiManager(ActivityManager.getActivity());
	}

	public static String getIpAddressFromWifiManager(Context context)
	{
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		int ipAddress = wifiManager.getConnectionInfo().getIpAddress();

		// 하위 바이트부터 차례로 꺼내 점으로 구분된 주소 문자열로 만든다
		String ipString = String.valueOf((ipAddress & 0xFF)) + "." + String.valueOf(((ipAddress >> 8) & 0xFF)) + "." + String.valueOf(((ipAddress >> 16) & 0xFF)) + "."
				+ String.valueOf(((ipAddress >> 24) & 0xFF));
		return ipString;
	}

	/**
	 * 현재 접속된 망 사업자 정보를 반환한다.
	 * 
	 * @return 망 사업자 정보.
	 */
	public static String getNetworkOperator()
	{
		return getNetworkOperator(ActivityManager.getActivity());
	}

	/**
	 * 현재 접속된 망 사업자 정보를 반환한다.
	 * 
	 * @param context context.
	 * 
	 * @return 망 사업자 정보.
	 */
	public static String getNetworkOperator(Context context)
	{
		if (context == null)
		{
			return null;
		}
		TelephonyManager telMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return telMgr.getNetworkOperator();
	}

	/**
	 * 현재 접속된 망 사업자 명을 반환한다.
	 * 
	 * @return 망 사업자 명.
	 */
	public static String getNetworkOperatorName()
	{
		return getNetworkOperatorName(ActivityManager.getActivity());
	}

	/**
	 * 현재 접속된 망 사업자 명을 반환한다.
	 * 
	 * @param context context.
	 * 
	 * @return 망 사업자 명.
	 */
	public static String getNetworkOperatorName(Context context)
	{
		if (context == null)
		{
			return null;
		}
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getNetworkOperatorName();
	}

	/**
	 * Mobile 접속 여부 반환
	 * 
	 * @return Mobile 접속 여부
	 */
	public static boolean isMobileActivated()
	{
		return isMobileActivated(ActivityManager.getActivity());
	}

	/**
	 * Mobile 접속 여부 반환
	 * 
	 * @param context context.
	 * 
	 * @return Mobile 접속 여부
	 */
	public static boolean isMobileActivated(Context context)
	{
		return isNetworkActivated(context, ConnectivityManager.TYPE_MOBILE);
	}

	/**
	 * Mobile / WIFI 접속 가능 여부 반환
	 * 
	 * @return Mobile / WIFI 접속 여부
	 */
	public static boolean isMobileWIFIActivated()
	{
		return isMobileWIFIActivated(ActivityManager.getActivity());
	}

	/**
	 * Mobile / WIFI 접속 가능 여부 반환
	 * 
	 * @param context context.
	 * 
	 * @return Mobile / WIFI 접속 가능 여부
	 */
	public static boolean isMobileWIFIActivated(Context context)
	{
		return (isWIFIActivated(context) || isMobileActivated(context));
	}

	/**
	 * Network 접속 상태 여부 반환(Mobile, WIFI 중 하나만 사용되는 경우도 있다..)
	 * 
	 * @return Network 연결 유무
	 */
	public static boolean isNetworkActivated()
	{
		return isNetworkActivated(ActivityManager.getActivity());
	}

	/**
	 * Network 접속 상태 여부 반환(Mobile, WIFI 중 하나만 사용되는 경우도 있다..)
	 * 
	 * @param context context.
	 * 
	 * @return Network 연결 유무
	 */
	public static boolean isNetworkActivated(Context context)
	{
		if (context == null)
		{
			return false;
		}
		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager == null)
		{
			return false;
		}
		try
		{
			NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifi != null && wifi.isConnected())
			{
				return true;
			}
			NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobile != null && mobile.isConnected())
			{
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 해당 네트워크 접속 상태 여부 반환.
	 * 
	 * @param context context.
	 * 
	 * @param kind ConnectivityManager.TYPE_*
	 * 
	 * @return 해당 Network 연결 유무
	 */
	public static boolean isNetworkActivated(Context context, int kind)
	{
		if (context == null)
		{
			return false;
		}
		boolean isActive = false;
		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager == null)
		{
			return false;
		}
		try
		{
			NetworkInfo networkInfo = null;

			if (kind == ConnectivityManager.TYPE_WIFI)
			{
				networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			}
			else if (kind == ConnectivityManager.TYPE_MOBILE)
			{
				networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			}

			if (networkInfo != null)
			{
				isActive = networkInfo.isConnected();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return isActive;
	}

	/**
	 * 해당 네트워크 접속 상태 여부 반환.
	 * 
	 * @param kind ConnectivityManager.TYPE_*
	 * 
	 * @return 해당 Network 연결 유무
	 */
	public static boolean isNetworkActivated(int kind)
	{
		return isNetworkActivated(ActivityManager.getActivity(), kind);
	}

	/**
	 * WIFI 접속 여부 반환
	 * 
	 * @return WIFI 접속 여부
	 */
	public static boolean isWIFIActivated()
	{
		return isWIFIActivated(ActivityManager.getActivity());
	}

	/**
	 * WIFI 접속 여부 반환
	 * 
	 * @param context context.
	 * 
	 * @return WIFI 접속 여부
	 */
	public static boolean isWIFIActivated(Context context)
	{
		return isNetworkActivated(context, ConnectivityManager.TYPE_WIFI);
	}

	public static boolean setWifiEnabled(boolean enabled)
	{
		return setWifiEnabled(ActivityManager.getActivity(), enabled);
	}

	public static boolean setWifiEnabled(Context context, boolean enabled)
	{
		try
		{
			WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			return wifiManager.setWifiEnabled(enabled);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 3G 네트워크 활성화. 리플렉션으로 내부 서비스의 setMobileDataEnabled를 호출한다.
	 * 
	 * @param context context.
	 * @param enabled 3G 네트워크 활성 유무.
	 * 
	 * @return 성공 여부.
	 */
	public static boolean setMobileEnabled(Context context, boolean enabled)
	{
		try
		{
			final ConnectivityManager conman 	= (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			final Class<?> conmanClass 			= Class.forName(conman.getClass().getName());
			final Field connectivityManagerField= conmanClass.getDeclaredField("mService");
			
			connectivityManagerField.setAccessible(true);
			
			final Object connectivityManager 			= connectivityManagerField.get(conman);
			final Class<?> connectivityManagerClass 	= Class.forName(connectivityManager.getClass().getName());
			final Method setMobileDataEnabledMethod 	= connectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			
			setMobileDataEnabledMethod.setAccessible(true);
			setMobileDataEnabledMethod.invoke(connectivityManager, enabled);
			
			return true;
			
		} 
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 3G 네트워크 활성화.
	 * 
	 * @param enabled 3G 네트워크 활성 유무.
	 * 
	 * @return 성공 여부.
	 */
	public static boolean setMobileEnabled(boolean enabled)
	{
		return setMobileEnabled(ActivityManager.getActivity(), enabled);
	}

}
