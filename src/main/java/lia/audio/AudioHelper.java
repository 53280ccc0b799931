/*
 * Captures PCM audio from an AudioRecord on a background thread and hands each filled buffer to a
 * listener. The constructor fixes the source, rate, channel layout, encoding and buffer size, and
 * creates the AudioRecord at once. record() sets the recoding flag and starts a thread that runs
 * run(), which reads in a loop while that flag is set. The type chosen at construction decides the
 * path: reads go into a byte[] for OnRecordListener or into a short[] for OnRecordInShortListener.
 * stop() clears the shared flag to end the loop, and release() stops and then frees the recorder,
 * leaving the field null.
 */
package lia.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioHelper implements Runnable {
  public static final int SOURCE_MIC = MediaRecorder.AudioSource.MIC;
  public static final int SOURCE_VOICE_CALL = MediaRecorder.AudioSource.VOICE_CALL;
  
  public static final int FREQUENCY_HZ_11025 = 11025;
  public static final int FREQUENCY_HZ_22050 = 22050;
  public static final int FREQUENCY_HZ_44100 = 44100;

  public static final int CHANNEL_CONFIGURATION_DEFAULT = AudioFormat.CHANNEL_CONFIGURATION_DEFAULT;
  public static final int CHANNEL_CONFIGURATION_MONO = AudioFormat.CHANNEL_IN_MONO;
  public static final int CHANNEL_CONFIGURATION_STEREO = AudioFormat.CHANNEL_IN_STEREO;
  public static final int CHANNEL_CONFIGURATION_INVALID = AudioFormat.CHANNEL_CONFIGURATION_INVALID;

  public static final int ENCODING_DEFAULT = AudioFormat.ENCODING_DEFAULT;
  public static final int ENCODING_PCM_16BIT = AudioFormat.ENCODING_PCM_16BIT;
  public static final int ENCODING_PCM_8BIT = AudioFormat.ENCODING_PCM_8BIT;
  public static final int ENCODING_INVAILD = AudioFormat.ENCODING_INVALID;

  /**
   * Passing this as bufferSize asks the constructor for the platform minimum. It has the same
   * value as AudioRecord.ERROR.
   */
  public static final int BUFFER_SIZE_UNKNOWN = AudioRecord.ERROR;
  
  /**
   * TYPE_BYTE reads into a byte[]. TYPE_SHORT reads into a short[], and then bufferSize counts
   * shorts.
   */
  public static final int TYPE_BYTE = 1;
  public static final int TYPE_SHORT = 2;
  
  
  private int source; //MediaRecorder.AudioSource
  private int encoding; //AudioFormat.ENCODING
  private int frequency;
  private int channelConfiguration; // AudioFormat.CHANNEL_CONFIGURATION
  private int type;
  
  private int bufferSize = BUFFER_SIZE_UNKNOWN;
  
  private AudioRecord audioRecord = null;

  public interface OnRecordListener {
    public void OnRecord(byte[] buffer, int length);
  }
  
  private OnRecordListener onRecordListener = null;
  
  public void setOnRecordListener(OnRecordListener onRecordListener) {
    this.onRecordListener = onRecordListener;
  }
  
  /**
   * Shared run flag. record() sets it, stop() clears it, and the read loop in run() polls it on
   * the recording thread.
   */
  private boolean recoding = false;
  
  public interface OnRecordInShortListener {
    public void OnRecord(short[] buffer, int length);
  }
  
  private OnRecordInShortListener onRecordInShortListener = null;
  
  public void setOnRecordInShortListener(OnRecordInShortListener onRecordInShortListener) {
    this.onRecordInShortListener = onRecordInShortListener;
  }
  
  /**
   * Constructor using default parameter
   */
  public AudioHelper(int source, int encoding, int frequency, int channelConfiguration) {
    // Passes BUFFER_SIZE_UNKNOWN so the size comes from AudioRecord.getMinBufferSize, and uses
    // byte samples.
    this(source, encoding, frequency, channelConfiguration, BUFFER_SIZE_UNKNOWN);
  }
  
  /**
   * Constructor
   * @param bufferSize byte
   */
  public AudioHelper(int source, int encoding, int frequency, 
      int channelConfiguration, int bufferSize) {
    this(source, encoding, frequency, channelConfiguration, bufferSize, TYPE_BYTE);
  }
  
  /**
   * Constructor
   * @param bufferSize short
   */
  public AudioHelper(int source, int encoding, int frequency, 
      int channelConfiguration, int bufferSize, int type) {
    this.source = source;
    this.encoding = encoding;
    this.frequency = frequency;
    this.channelConfiguration = channelConfiguration;
    this.type = type;

    this.bufferSize = AudioRecord.getMinBufferSize(frequency, channelConfiguration, encoding);

    // The sentinel selects the platform minimum for this rate, layout and encoding; any other
    // value is used as given.
    this.bufferSize = bufferSize == BUFFER_SIZE_UNKNOWN
      ? AudioRecord.getMinBufferSize(this.frequency, this.channelConfiguration, this.encoding)
      : bufferSize;
    // bufferSize counts samples of the chosen type, so the byte size given to AudioRecord doubles
    // for TYPE_SHORT. For example, 2048 with TYPE_SHORT gives a 4096-byte recorder buffer that is
    // read 2048 shorts at a time.
    this.audioRecord = new AudioRecord(this.source, this.frequency, this.channelConfiguration, this.encoding, 
        this.bufferSize * (this.type == TYPE_BYTE ? 1 : 2));
  }
  
  /**
   * audioRecord에 할당된 리소스 해제
   */
  public void release() {
    // Stopping first ends the read loop's condition before the recorder is freed.
    stop();
    if (audioRecord != null) {
      audioRecord.release();
      audioRecord = null;
    }
  }
  
  /**
   * 녹음 시작
   */
  public void record() {
    // Ignores the call while a recording is in progress; each accepted call starts a new thread.
    if (recoding)
      return;
    
    recoding = true;
    new Thread(this).start();
  }
  
  /**
   * 녹음 종료
   */
  public void stop() {
    if (!recoding)
      return;
    // Clearing the flag first makes the loop in run() exit at its next check, even when the state
    // checks below return early.
    recoding = false;
    // audioRecord.stop() is called only on an initialized recorder that is actively recording.
    if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED)
      return;
    if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING)
      return;
    audioRecord.stop();
  }

  public void run() {
    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
    AudioRecord audioRecord = this.audioRecord;
    byte buffer[] = null;
    short shortBuffer[] = null;
    // Only the array that matches type is allocated; the other stays null and is never read.
    if (type == TYPE_SHORT)
      shortBuffer = new short[bufferSize];
    else
      buffer = new byte[bufferSize];
    
    // Returns without recording if stop() ran before this thread began, if the recorder is not
    // initialized, or if it is not in the stopped state.
    if (!recoding)
      return;
    if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED)
      return;
    if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED)
      return;
    
    audioRecord.startRecording();
    
    // Runs until stop() clears the flag or the recorder leaves the recording state.
    for (int readAmount = 0;
        recoding && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;) {
      if (type == TYPE_SHORT)
        readAmount = audioRecord.read(shortBuffer, 0, bufferSize);
      else
        readAmount = audioRecord.read(buffer, 0, bufferSize);
      
      // Any of these error codes ends recording: stop() clears the flag and stops the recorder,
      // and the thread then finishes.
      if (readAmount == AudioRecord.ERROR_INVALID_OPERATION
          || readAmount == AudioRecord.ERROR_BAD_VALUE
          || readAmount == AudioRecord.ERROR) {
        stop();
        break;
      }
      
      // Nothing is delivered for an empty read or for a read that finished after stop().
      if (!recoding
          || readAmount == 0) 
        continue;
      
      // Listeners get the same array on every pass, refilled by the next read. Only the first
      // length elements are current, and they must be used or copied before OnRecord returns.
      if (type == TYPE_BYTE && onRecordListener != null)
        onRecordListener.OnRecord(buffer, readAmount);
      
      if (type == TYPE_SHORT && onRecordInShortListener != null)
        onRecordInShortListener.OnRecord(shortBuffer, readAmount);
      
    }
  }
}
