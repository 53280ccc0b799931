/*
 * Plays an animated GIF by decoding it into an android.graphics.Movie and drawing the current
 * frame on each draw pass. Each of the three setters turns a resource, a stream or a bitmap into
 * mInputStream. Each then calls init, which decodes the stream and takes the display width as the
 * view width. onMeasure reports mWidth by mHeight, and onDraw scales the movie to that size.
 * mHeight stays zero until setmHeight is called, which leaves the view with no height.
 */
package kr.co.altador.radio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifImageView extends View {

    private InputStream mInputStream;
    private Movie mMovie;
    private int mWidth;
    private int mHeight;
    private Context mContext;
    /**
     * Uptime in milliseconds of the first drawn frame; zero means playback has not started yet.
     */
    private long mStart;
    private DisplayMetrics displaymetrics;
    private byte[] imageInByte;
    private Bitmap bitmap;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, so the layout width and height given in XML do
        // not change the size.
        setMeasuredDimension(mWidth, mHeight);
    }

    public GifImageView(Context context) {
        super(context);
        mContext = context;
        displaymetrics = new DisplayMetrics();
    }

    public GifImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
        displaymetrics = new DisplayMetrics();
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        displaymetrics = new DisplayMetrics();

        // The second XML attribute, if it is "background", holds "@<resource id>" of the GIF to play
        if(attrs.getAttributeName(1).equals("background")){
            int id = Integer.parseInt(attrs.getAttributeValue(1).substring(1));
            setGifImageResource(id);
        }
    }

    private void init() {
        ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
        setFocusable(true);
        // The Movie is decoded from the stream before init returns, which is why
        // setGifImageResource can close the stream afterwards; if decoding fails, mMovie is null
        // and onDraw draws nothing.
        mMovie = Movie.decodeStream(mInputStream);
        mWidth = displaymetrics.widthPixels;

        // Asks for a new measure pass so onMeasure reports the new mWidth.
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();

        if (mStart == 0) {
            mStart = now;
        }

        if (mMovie != null) {
            int duration = mMovie.duration();

            // A movie that reports zero duration is timed as 1000 ms, which also keeps the modulo
            // below from dividing by zero.
            if (duration == 0) {
                duration = 1000;
            }

            // Loops playback: 2500 ms after the first frame with a 1000 ms movie gives frame time
            // 500.
            int relTime = (int)((now - mStart) % duration);

            mMovie.setTime(relTime);

            // Stretches the movie to the view size; an mWidth of 1080 over a movie 540 px wide
            // gives a horizontal scale of 2.
            canvas.scale(((float)mWidth) / mMovie.width(), ((float)mHeight) / mMovie.height());

            mMovie.draw(canvas, 0, 0);
            // Requests another draw at once, which keeps the animation running; with no movie this
            // loop never starts.
            invalidate();
        }
    }

    public void setGifImageResource(int id) {
        mInputStream = mContext.getResources().openRawResource(id);
        init();
        try {
            // init has already decoded the resource, so the stream is no longer needed.
            mInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setGifImageUri(InputStream inputStream) {
        // The stream is not closed here, so the caller still owns it.
        mInputStream = inputStream;
        init();
    }

    public void setGifBitmap(Bitmap bitmap){
        this.bitmap = bitmap;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Re-encodes the bitmap into memory at quality 100 so it can follow the same stream path
        // as the other setters.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        imageInByte = byteArrayOutputStream.toByteArray();
        mInputStream = new ByteArrayInputStream(imageInByte);
        init();
    }

    public int getmWidth() {
        return mWidth;
    }

    public void setmWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public int getmHeight() {
        return mHeight;
    }

    public void setmHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
