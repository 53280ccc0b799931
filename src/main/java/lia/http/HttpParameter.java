/*
 * Collects request parameters as an ordered list of name/value pairs and turns them into a URL
 * query string or an OkHttp request body. Each value is a string, a File or an InputStream.
 * createRequestBody builds a multipart form once any pair carries a file or stream, and a
 * URL-encoded form otherwise. File pairs get a filename and a MIME type guessed from the file's
 * path when none is given. Stream pairs are sent through InputStreamRequestBody, which copies the
 * stream into the sink as it writes.
 */
package lia.http;

import android.webkit.MimeTypeMap;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class HttpParameter {
    /**
     * Insertion order is kept, and it sets the field order in both the query string and the body.
     * Duplicate names stay as separate entries.
     */
    private List<NameValuePair> list = new ArrayList<NameValuePair>();

    /**
     * <p>根据Url获取Mime Type</p>
     *
     * @param url        Url
     * @return Mime Type
     */
    public static String getMimeTypeFromUrl(String url) {
        // The extension comes from the last path segment, so an absolute path like /sdcard/a.png
        // yields png and then image/png. An unknown or missing extension gives null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    public RequestBody createRequestBody() {
        for (NameValuePair pair : list) {
            // The first file or stream pair found switches the whole body to multipart. The inner
            // loop then walks the full list again from the start, so string pairs that came before
            // it are included too.
            if (pair.getFileValue() != null || pair.getInputStreamValue() != null) {
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);

                for (NameValuePair pair2 : list) {
                    String name = pair2.getName();
                    String stringValue = pair2.getStringValue();
                    File fileValue = pair2.getFileValue();
                    InputStream inputStreamValue = pair2.getInputStreamValue();

                    if (inputStreamValue != null) {
                        String type = pair2.getMimeType();
                        // A missing MIME type becomes a null MediaType instead of being passed to
                        // MediaType.parse.
                        InputStreamRequestBody body = new InputStreamRequestBody(inputStreamValue, type == null ? null : MediaType.parse(type));
                        builder.addFormDataPart(name, pair2.getFilename(), body);
                    } else if (fileValue != null) {
                        String type = pair2.getMimeType();
                        RequestBody body = RequestBody.create(type == null ? null : MediaType.parse(type), fileValue);
                        builder.addFormDataPart(name, pair2.getFilename(), body);
                    } else {
                        builder.addFormDataPart(name, stringValue);
                    }
                }
                return builder.build();
            }
        }

        // Only reached when no pair carries a file or stream. Pairs with a null name or value are
        // skipped.
        FormBody.Builder builder = new FormBody.Builder();
        for (NameValuePair pair : list) {
            String name = pair.getName();
            String stringValue = pair.getStringValue();

            if (name == null || stringValue == null) {
                continue;
            }
            builder.add(name, stringValue);
        }
        return builder.build();
    }

    public void add(String name, String value) {
        list.add(new NameValuePair(name, value));
    }

    public void add(String name, InputStream inputStream, String filename, String type) {
        list.add(new NameValuePair(name, inputStream, filename, type));
    }

    public void add(String name, File file) {
        list.add(new NameValuePair(name, file));
    }

    /**
     * Each name and value is URL-encoded as UTF-8. File and stream pairs have no string value and
     * are skipped, and an empty list gives an empty string. For the pairs (q, "a b") and (n, "1")
     * the result is ?q=a+b&n=1.
     */
    public String createQueryString() {
        StringBuilder builder = new StringBuilder();

        // This counts written pairs, not list positions, so the ? goes before the first pair
        // actually written even when earlier entries were skipped.
        int i = 0;
        for (NameValuePair pair : list) {
            String name = pair.getName();
            String stringValue = pair.getStringValue();

            if (name == null || stringValue == null) {
                continue;
            }

            if (i == 0) {
                builder.append("?");
            } else {
                builder.append("&");
            }
            try {
                builder.append(URLEncoder.encode(name, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            builder.append("=");
            try {
                builder.append(URLEncoder.encode(stringValue, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            i++;
        }
        return builder.toString();
    }

    /**
     * Each pair holds one kind of value, set by the constructor used: a string, a File or an
     * InputStream. The other value fields stay null, and callers tell the kinds apart by which
     * getter is non-null.
     */
    public static class NameValuePair {
        private String name;
        private String stringValue;

        private File fileValue;
        private InputStream inputStreamValue;
        private String filename;
        private String mimeType;

        public NameValuePair(String name, String value) {
            this.name = name;
            this.stringValue = value;
        }

        public NameValuePair(String name, File value) {
            this(name, value, null, null);
        }

        public NameValuePair(String name, File value, String filename) {
            this(name, value, filename, null);
        }

        public NameValuePair(String name, File file, String filename, String mimeType) {
            this.name = name;
            this.fileValue = file;
            // The filename falls back to the file's own name, and the MIME type to one guessed
            // from its absolute path. file must not be null, since its methods are called here.
            this.filename = (filename == null ? file.getName() : filename);
            this.mimeType = (mimeType == null ? HttpParameter.getMimeTypeFromUrl(this.fileValue.getAbsolutePath()) : mimeType);
        }

        public NameValuePair(String name, InputStream inputStream, String filename, String mimeType) {
            this.name = name;
            this.inputStreamValue = inputStream;
            this.filename = filename;
            this.mimeType = mimeType;
        }

        public String getMimeType() {
            return mimeType;
        }

        public String getName() {
            return name;
        }

        public String getStringValue() {
            return stringValue;
        }

        public File getFileValue() {
            return fileValue;
        }

        public InputStream getInputStreamValue() {
            return inputStreamValue;
        }

        public String getFilename() {
            return filename;
        }
    }

    public static class InputStreamRequestBody extends RequestBody {
        InputStream inputStream;
        MediaType mediaType;


        public InputStreamRequestBody(InputStream inputStream, MediaType type) {
            this.inputStream = inputStream;
            this.mediaType = type;
        }

        @Override
        public MediaType contentType() {
            return mediaType;
        }

        @Override
        public long contentLength() {
            try {
                // available() is used as the length only for these two stream types. For any other
                // stream, or when available() throws, -1 reports the length as unknown.
                return inputStream instanceof ByteArrayInputStream || inputStream instanceof FileInputStream ? inputStream.available() : -1;
            } catch (IOException e) {
                return -1;
            }
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            Source source = null;
            try {
                // The stream is copied to its end and closed in the finally block, so the first
                // write consumes it.
                source = Okio.source(inputStream);
                sink.writeAll(source);
            } finally {
                Util.closeQuietly(source);
            }
        }
    }
}
