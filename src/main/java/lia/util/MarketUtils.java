package lia.util;

import lia.manager.ActivityManager;

/**
 * 마켓 관련해서 사용되는 클래스.
 * 
 */
public final class MarketUtils
{
	// Android Market 관련
	private static String androidMarketUrlFormat = "market://details?id=%s";

	// OllehMarket 관련
	private static String ollehUrlFormat = "cstore://detail?CONTENT_TYPE=APPLICATION&P_TYPE=c&P_ID=%s&N_ID=A";

	// TStore 관련
	private static String tStoreUrlFormat = "tstore://PRODUCT_VIEW/%s/0";

	private MarketUtils()
	{
	}

	/**
	 * Android Market 앱실행. 전달받은 값으로 해당 상품 화면을 연다.
	 * 
	 * @return 성공 여부.
	 */
	public static boolean startAndroidMarket(String packageName)
	{
		String url = String.format(androidMarketUrlFormat, packageName);

		return ActivityManager.startView(url);
	}

	/**
	 * T 스토어 실행. 전달받은 값으로 해당 상품 화면을 연다.
	 * 
	 * @return 성공 여부.
	 */
	public static boolean startTStore(String packageName)
	{
		String url = String.format(tStoreUrlFormat, packageName);

		return ActivityManager.startView(url);
	}

	/**
	 * Olleh 마켓 실행. 전달받은 값으로 해당 상품 화면을 연다.
	 * 
	 * @return 성공 여부.
	 */
	public static boolean startOllehMarket(String packageName)
	{
		String url = String.format(ollehUrlFormat, packageName);

		return ActivityManager.startView(url);
	}
}
