/*
 * Provides a static client for a remote HTTP API, in which each public method sends one request
 * through a single shared Retrofit BoardService and reports the outcome to a BoardServiceListener.
 * Each response body arrives as a generic Gson object. It is turned back into a JSON string with a
 * Gson instance that keeps nulls and registers StringConverter for String values, and is then
 * walked with org.json to fill model objects such as Board, Schedule, Banner, Property, Version,
 * Advertisement and ExitBanner. The listener's getResponseData receives the server's integer code,
 * the parsed payload and a total count, while getFailureResponse receives a message. Every method
 * except setPushEnabled is asynchronous through enqueue; setPushEnabled blocks its caller until
 * the response is parsed.
 */
package kr.co.altador.radio.network;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kr.co.altador.Advertisement;
import kr.co.altador.ExitBanner;
import kr.co.altador.radio.Constants;
import kr.co.altador.radio.model.Banner;
import kr.co.altador.radio.model.BannerBody;
import kr.co.altador.radio.model.Board;
import kr.co.altador.radio.model.Channel;
import kr.co.altador.radio.model.ChannelBannerImage;
import kr.co.altador.radio.model.ChannelImage;
import kr.co.altador.radio.model.Property;
import kr.co.altador.radio.model.Schedule;
import kr.co.altador.radio.model.Version;

import lia.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds only static members, so the one Retrofit instance and the one BoardService built from it
 * are shared by every request made through this class. Methods can be called in any order and need
 * no setup, because both fields are created when the class is loaded.
 */
public class NetworkUtil {

    public static final int SUCCESS = 10000;
    public static final int ERROR = 20000;

    /**
     * Base URL for the Retrofit instance below, so every relative path declared in BoardService
     * resolves against this host and port; Retrofit requires a base URL like this one to end with
     * a slash.
     */
    public static final String API_BASE_URL = "https://media.example:8087/";
    /**
     * Ends in a query parameter with an empty value, so callers append an encoded file path
     * directly to the string to get a full image address.
     */
    public static final String BANNER_IMAGE_URL = "https://media.example:8087/RadioAPI/api/file/get?path=";
    /**
     * Ends with a slash, so a caller appends a path segment to it without adding a separator of
     * its own.
     */
    public static final String BTN_IMAGE_URL_PREFIX = "https://mobile.media.example/image/pid/";
    /**
     * Built like BANNER_IMAGE_URL: a fixed endpoint ending in "path=" that expects a path value to
     * be concatenated after it.
     */
    public static final String BTN_IMAGE_URL = "https://media.example:8087/RadioAPI/api/file/getBtn?path=";

    /**
     * Has no trailing slash, so any path appended to it must begin with its own slash to form a
     * valid address.
     */
    public static final String IMAGE_URL = "https://admin.media.example";

    /**
     * Created once during class initialisation and never replaced. GsonConverterFactory decodes
     * each body declared as Object into Gson's generic structures (maps, lists, strings, booleans
     * and Double numbers); that is why each callback below re-encodes the body before parsing it
     * with org.json.
     */
    private static Retrofit retrofit = new Retrofit.Builder()
           .baseUrl(API_BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();


    /**
     * Single proxy shared by all request methods. It is built from the static retrofit field
     * declared just above, which has already been initialised by the time this line runs.
     */
    private static BoardService boardService = retrofit.create(BoardService.class);

    /**
     * Returns null both for a null object and for a missing key, so callers cannot tell those two
     * cases apart. Every call in this class is guarded by an isNull check on the same key first,
     * so values that are JSON null do not reach the getString call from these methods.
     */
    public static String getJsonString(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject == null) return null;
        if (!jsonObject.has(key)) return null;
        return jsonObject.getString(key);
    }

    /**
     * Falls back to 0 for a null object or a missing key. A real 0 from the server looks the same
     * as an absent field. A present value that is not numeric still makes getInt throw
     * JSONException.
     */
    public static int getJsonInt(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject == null) return 0;
        if (!jsonObject.has(key)) return 0;
        return jsonObject.getInt(key);
    }

    /**
     * Same fallback rule as getJsonInt, but for long values: 0 is returned when the object is null
     * or the key is absent, and a present value that cannot be read as a number makes getLong
     * throw JSONException.
     */
    public static long getJsonLong(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject == null) return 0;
        if (!jsonObject.has(key)) return 0;
        return jsonObject.getLong(key);
    }

    /**
     * Fetches one page of board summaries for a type code and search keyword. The listener
     * receives the code, a List of Board (or null) and the server's total_count. page and count
     * are passed on as strings without being checked, so their format is up to the caller and the
     * server.
     */
    public static void getBoardSummaryList(int typeCode, String searchKeyword, String page, String count, final BoardServiceListener boardServiceListener) {

        Call<Object> call = boardService.getBoardSummaryList(typeCode, searchKeyword, page, count);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                int code = 0;
                int totalCount = 0;
                List<Board> list = null;
                // response.body() is null when Retrofit reports a non-2xx HTTP status, and Gson
                // serializes null as the four-character text null. That text is not a JSON object,
                // so the constructor below throws and the catch block reports response.message()
                // instead. serializeNulls keeps keys whose value is null, and isNull treats those
                // the same as absent keys.
                String jsonString = new GsonBuilder().serializeNulls().registerTypeAdapter(String.class, new StringConverter())
                        .create()
                        .toJson(response.body());
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // code is required. Because Gson decoded numbers as Double, a server value of
                    // 10000 comes back as 10000.0 in the string, and getInt truncates it back to
                    // 10000. If the key is missing, the whole response goes to the failure path.
                    code = jsonObject.getInt("code");
                    // A null or missing body is not an error here: the listener still gets the
                    // code, a null list and a total of 0. This lets callers tell a successful
                    // empty answer apart from a transport failure.
                    if (jsonObject.isNull("body") == false) {
                        JSONObject bodyObj = jsonObject.getJSONObject("body");
                        // total_count is read with getInt and has no isNull guard, so a body
                        // without it throws. The whole response is then reported as a failure,
                        // even if a list is present.
                        totalCount = bodyObj.getInt("total_count");
                        if (bodyObj.isNull("list") == false) {
                            // The list exists only when the list key is non-null. Callers
                            // therefore see null for an absent or null list, and an empty list
                            // only when the server sends an empty array.
                            list = new ArrayList<>();
                            JSONArray listArray = bodyObj.getJSONArray("list");
                            int count = listArray.length();
                            for (int i = 0; i < count; i++) {
                                Board board = new Board();
                                JSONObject boardObj = listArray.getJSONObject(i);
                                // Every field of a summary item is optional. A key that is missing
                                // or null leaves the matching Board property at whatever Board's
                                // constructor sets, and does not stop the item from being added.
                                if (boardObj.isNull("uid") == false) {
                                    board.setUid(boardObj.getString("uid"));
                                }
                                if (boardObj.isNull("title") == false) {
                                    board.setTitle(boardObj.getString("title"));
                                }
                                if (boardObj.isNull("body") == false) {
                                    board.setBody(boardObj.getString("body"));
                                }
                                // The three flags is_new, is_deleted and is_available are read as
                                // ints. A value that cannot be converted to a number throws
                                // JSONException and discards the whole page, not just this item.
                                if (boardObj.isNull("is_new") == false) {
                                    board.setIsNew(boardObj.getInt("is_new"));
                                }
                                if (boardObj.isNull("is_deleted") == false) {
                                    board.setIsDeleted(boardObj.getInt("is_deleted"));
                                }
                                if (boardObj.isNull("is_available") == false) {
                                    board.setIsAvailable(boardObj.getInt("is_available"));
                                }
                                if (boardObj.isNull("view_count") == false) {
                                    board.setViewCount(boardObj.getString("view_count"));
                                }
                                if (boardObj.isNull("board_id") == false) {
                                    board.setBoardId(boardObj.getString("board_id"));
                                }
                                if (boardObj.isNull("registered_date") == false) {
                                    board.setRegisteredDate(boardObj.getString("registered_date"));
                                }
                                if (boardObj.isNull("registered_by_user_name") == false) {
                                    board.setRegisteredByUserName(boardObj.getString("registered_by_user_name"));
                                }
                                if (boardObj.isNull("last_modified_date") == false) {
                                    board.setLastModifiedDate(boardObj.getString("last_modified_date"));
                                }
                                if (boardObj.isNull("image_url") == false) {
                                    board.setImageUrl(boardObj.getString("image_url"));
                                }
                                if (boardObj.isNull("row_number") == false) {
                                    board.setRowNumber(boardObj.getString("row_number"));
                                }
                                // Items are appended in array order, so the list keeps the
                                // server's order and index i of the list matches index i of the
                                // JSON array.
                                list.add(board);
                            }




                       }
                    }
                    // The listener is called only after every item has parsed. Any JSONException
                    // in an item drops the partly built list, and the catch block sends a failure
                    // message instead, so the listener gets exactly one of the two callbacks.
                    boardServiceListener.getResponseData(code, list, totalCount);
                } catch (JSONException e) {
                    // Reached for malformed or null bodies and for any required key that is
                    // missing. The message passed on is the HTTP status message, which may be
                    // empty, not the parse error.
                    LogUtils.log("network error");
                    String errorMsg = response.message();
                    boardServiceListener.getFailureResponse(errorMsg);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                throwable.printStackTrace();
                boardServiceListener.getFailureResponse("network error");
            }
        });

    }


    /**
     * Loads a single Board by uid and boardId and passes it with a total of 0. Unlike the list
     * methods, the listener is called from inside the body branch, so a response whose body is
     * null produces no callback at all.
     */
    public static void getBoard(String uid, String boardId, final BoardServiceListener boardServiceListener) {
        Call<Object> call = boardService.getBoard(uid, boardId);

        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                int code = 0;
                String jsonString = new GsonBuilder().serializeNulls().registerTypeAdapter(String.class, new StringConverter())
                        .create()
                        .toJson(response.body());

                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    code = jsonObject.getInt("code");
                    if (jsonObject.isNull("body") == false) {
                        JSONObject bodyObj = jsonObject.getJSONObject("body");
                        // A fresh Board is filled only from keys that are present and non-null.
                        // Absent keys leave the object's defaults, so every field of the result is
                        // optional.
                        Board board = new Board();
                        if (bodyObj.isNull("uid") == false) {
                            board.setUid(bodyObj.getString("uid"));
                        }
                        if (bodyObj.isNull("is_deleted") == false) {
                            board.setIsDeleted(bodyObj.getInt("is_deleted"));
                        }
                        if (bodyObj.isNull("is_available") == false) {
                            board.setIsAvailable(bodyObj.getInt("is_available"));
                        }
                        if (bodyObj.isNull("is_new") == false) {
                            board.setIsNew(bodyObj.getInt("is_new"));
                        }
                        if (bodyObj.isNull("board_id") == false) {
                            board.setBoardId(bodyObj.getString("board_id"));
                        }
                        if (bodyObj.isNull("last_modified_date") == false) {
                            board.setLastModifiedDate(getJsonString(bodyObj, "last_modified_date"));
                        }
                        if (bodyObj.isNull("registered_date") == false) {
                            board.setRegisteredDate(getJsonString(bodyObj, "registered_date"));
                        }
                        if (bodyObj.isNull("registered_by_user_name") == false) {
                            board.setRegisteredByUserName(getJsonString(bodyObj, "registered_by_user_name"));
                        }
                        if (bodyObj.isNull("title") == false) {
                            board.setTitle(bodyObj.getString("title"));
                        }
                        if (bodyObj.isNull("body") == false) {
                            board.setBody(bodyObj.getString("body"));
                        }
                        if (bodyObj.isNull("view_count") == false) {
                            board.setViewCount(bodyObj.getString("view_count"));
                        }
                        if (bodyObj.isNull("image_url") == false) {
                            board.setImageUrl(bodyObj.getString("image_url"));
                        }

                        // The third argument is fixed at 0 because a single record has no total.
                        // Callers should ignore it for this request.
                        boardServiceListener.getResponseData(code, board, 0);
                    }

                } catch (JSONException e) {
                    // A null body, meaning an HTTP error, or any key whose value has the wrong
                    // type lands here. The status message is forwarded without the LogUtils line
                    // used by getBoardSummaryList.
                    boardServiceListener.getFailureResponse(response.message());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                throwable.printStackTrace();
                boardServiceListener.getFailureResponse("network error");
            }
        });

    }


    /**
     * Requests the instruction text for a board id. The payload passed to getResponseData is that
     * String, or null when either body or body.instruction is missing or null. The callback is
     * made in both of those cases.
     */
    public static void getBoardInstruction(String id, final BoardServiceListener boardServiceListener) {

        Call<Object> call = boardService.getBoardInstruction(id);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                int code = 0;
                String instruction = null;
                String jsonString = new GsonBuilder().serializeNulls().registerTypeAdapter(String.class, new StringConverter())
                        .create()
                        .toJson(response.body());

                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    code = jsonObject.getInt("code");
                    if (jsonObject.isNull("body") == false) {
                        JSONObject bodyObj = jsonObject.getJSONObject("body");
                        if (bodyObj.isNull("instruction") == false) {
                            instruction = getJsonString(bodyObj, "instruction");
                        }
                    }
                    // Runs whether or not body was present, so callers always receive the code.
                    // They should treat a null instruction as "nothing to show", not as an error.
                    boardServiceListener.getResponseData(code, instruction, 0);
                } catch (JSONException e) {
                    boardServiceListener.getFailureResponse(response.message());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                throwable.printStackTrace();
                boardServiceListener.getFailureResponse("network error");
            }
        });

    }

    /**
     * Loads the full content of one board entry. It produces the same single-Board callback shape
     * as getBoard, but reads a different set of keys that includes board_uid and media_url_google.
     */
    public static void getBoardContent(String id, final BoardServiceListener boardServiceListener) {

        Call<Object> call = boardService.getBoardContent(id);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                int code = 0;
                Board board = null;
                String jsonString = new GsonBuilder().serializeNulls().registerTypeAdapter(String.class, new StringConverter())
                        .create()
                        .toJson(response.body());

                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    code = jsonObject.getInt("code");
                    if (jsonObject.isNull("body") == false) {
                        JSONObject bodyObj = jsonObject.getJSONObject("body");
                        board = new Board();
                        // title is the one unguarded field here. A body without a title key
                        // throws, and the request is reported through getFailureResponse even
                        // though the other fields may be fine.
                        board.setTitle(bodyObj.getString("title"));
                        if (bodyObj.isNull("body") == false) {
                            board.setBody(bodyObj.getString("body"));
                        }
                        if (bodyObj.isNull("uid") == false) {
                            board.setUid(bodyObj.getString("uid"));
                        }
                        if (bodyObj.isNull("board_uid") == false) {
                            // Within this class, only this method reads board_uid and
                            // media_url_google, so Board objects from the other loaders leave
                            // those two properties unset.
                            board.setBoardUid(bodyObj.getString("board_uid"));
                        }
                        if (bodyObj.isNull("is_new") == false) {
                            board.setIsNew(bodyObj.getInt("is_new"));
                        }
                        if (bodyObj.isNull("view_count") == false) {
                            board.setViewCount(bodyObj.getString("view_count"));
                        }
                        if (bodyObj.isNull("board_id") == false) {
                            board.setBoardId(bodyObj.getString("board_id"));
                        }
                        if (bodyObj.isNull("registered_date") == false) {
                            board.setRegisteredDate(bodyObj.getString("registered_date"));
                        }
                        if (bodyObj.isNull("media_url_google") == false) {
                            board.setMediaUrlGoogle(bodyObj.getString("media_url_google"));
                        }
                        // Like getBoard, the success callback sits inside the body check. A
                        // response with a null body sends no callback to the listener.
                        boardServiceListener.getResponseData(code, board, 0);
                    }

                } catch (JSONException e) {
                    boardServiceListener.getFailureResponse(response.message());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                throwable.printStackTrace();
                boardServiceListener.getFailureResponse("network error");
            }
        });

    }

    /**
     * Sends a delete request carrying uid, boardId and password. Only the server's code is passed
     * on, with a null payload, so callers must judge success from that code alone.
     */
    public static void deleteBoardContent(String uid, String boardId, String password, final BoardServiceListener boardServiceListener) {

        Call<Object> call = boardService.deleteBoardContent(uid, boardId, password);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                int code = 0;
                String jsonString = new GsonBuilder().serializeNulls().registerTypeAdapter(String.class, new StringConverter())
                        .create()
                        .toJson(response.body());

                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    code = jsonObject.getInt("code");
                    boardServiceListener.getResponseData(code, null, 0);
                } catch (JSONException e) {
                    boardServiceListener.getFailureResponse(response.message());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                throwable.printStackTrace();
                boardServiceListener.getFailureResponse("network error");
            }
        });

    }

    /**
     * Sends uid, boardId and a password to the server and passes back the password string found in
     * body.password, or null when the body or that key is missing or null. The code is always
     * forwarded when the body parses.
     */
    public static void checkAndGetBoardPassword(String uid, String boardId, String password, final BoardServiceListener boardServiceListener) {

        Call<Object> call = boardService.checkAndGetBoardPassword(uid, boardId, password);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                int code = 0;
                String boardPw = null;
                String jsonString = new GsonBuilder().serializeNulls().registerTypeAdapter(String.class, new StringConverter())
                        .create()
                        .toJson(response.body());
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    code = jsonObject.getInt("code");
                    if (jsonObject.isNull("body") == false) {
                        JSONObject bodyObj = jsonObject.getJSONObject("body");
                        if (bodyObj.isNull("password") == false) {
                            boardPw = getJsonString(bodyObj, "password");
                        }
                    }
                    // The code is forwarded together with the possibly null password string. A
                    // null here therefore means the body carried no password value, not that the
                    // request failed.
                    boardServiceListener.getResponseData(code, boardPw, 0);
                } catch (JSONException e) {
                    boardServiceListener.getFailureResponse(response.message());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                throwable.printStackTrace();
                boardServiceListener.getFailureResponse("network error");
            }
        });

    }

    /**
     * Posts a new board entry. All values, including isAvailable, are passed as strings in the
     * order BoardService.writeBoardContent declares. The listener receives only the code and a
     * null payload.
     */
    public static void writeBoardContent(String boardId, String name, String phoneNumber, String password, String title, String body, String isAvailable, final BoardServiceListener boardServiceListener)
    {
        // Arguments are positional, so swapping any of the seven strings would still compile but
        // send the wrong field. Keep this order in step with the BoardService method.
        Call<Object> call = boardService.writeBoardContent(boardId, name, phoneNumber, password, title, body, isAvailable);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                int code = 0;
                String jsonString = new GsonBuilder().serializeNulls().registerTypeAdapter(String.class, new StringConverter())
                        .create()
                        .toJson(response.body());

                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    code = jsonObject.getInt("code");
                    boardServiceListener.getResponseData(code, null, 0);
                } catch (JSONException e) {
                    boardServiceListener.getFailureResponse(response.message());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                throwable.printStackTrace();
                boardServiceListener.getFailureResponse("network error");
            }
        });

    }

    /**
     * Updates an existing entry found by uid and boardId, with the password passed along in the
     * request. Like writeBoardContent, it reports only the server code with a null payload and a
     * total of 0.
     */
    public static void editBoardContent(String uid, String boardId, String password, String title, String body, String isAvailable, final BoardServiceListener boardServiceListener) {

        Call<Object> call = boardService.editBoardContent(uid, boardId, password, title, body, isAvailable);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                int code = 0;
                String jsonString = new GsonBuilder().serializeNulls().registerTypeAdapter(String.class, new StringConverter())
                        .create()
                        .toJson(response.body());

                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    code = jsonObject.getInt("code");
                    boardServiceListener.getResponseData(code, null, 0);
                } catch (JSONException e) {
                    boardServiceListener.getFailureResponse(response.message());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                throwable.printStackTrace();
                boardServiceListener.getFailureResponse("network error");
            }
        });

    }

    /**
     * Fetches the schedule for one channel code and date string. The listener receives a List of
     * Schedule and total_count, but only when the body is present; a null body produces no
     * callback.
     */
    public static void getScheduleList(int channelCode, String date, final BoardServiceListener boardServiceListener) {

        Call<Object> call = boardService.getScheduleList(channelCode, date);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                int code = 0;
                String jsonString = new GsonBuilder().serializeNulls().registerTypeAdapter(String.class, new StringConverter())
                        .create()
                        .toJson(response.body());

                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    code = jsonObject.getInt("code");
                    if (jsonObject.isNull("body") == false) {
                        JSONObject bodyObj = jsonObject.getJSONObject("body");
                        // total_count is required whenever a body exists. It is kept in a local
                        // variable and passed through unchanged, even when the list turns out to
                        // be null.
                        int totalCount = bodyObj.getInt("total_count");
                        List<Schedule> list = null;
                        if (bodyObj.isNull("list") == false) {
                            list = new ArrayList<Schedule>();
                            JSONArray listArray = bodyObj.getJSONArray("list");
                            int count = listArray.length();
                            for (int i = 0; i < count; i++) {
                                Schedule schedule = new Schedule();
                                JSONObject scheduleObj = listArray.getJSONObject(i);
                                // All five item fields are read with getString and have no isNull
                                // guard. Any item missing one of title, airtime, num, yyyymmdd or
                                // row_number throws and fails the whole schedule request.
                                schedule.setTitle(scheduleObj.getString("title"));
                                schedule.setAirtime(scheduleObj.getString("airtime"));
                                schedule.setNum(scheduleObj.getString("num"));
                                schedule.setYyyymmdd(scheduleObj.getString("yyyymmdd"));
                                schedule.setRowNumber(scheduleObj.getString("row_number"));
                                list.add(schedule);
                            }
                        }
                        boardServiceListener.getResponseData(code, list, totalCount);
                    }

                } catch (JSONException e) {
                    boardServiceListener.getFailureResponse(response.message());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                // On a transport failure the listener gets the fixed message, but no stack trace
                // is printed here, unlike the other methods.
                boardServiceListener.getFailureResponse("network error");
            }
        });

    }

    /**
     * Fetches the schedule entry for one channel, together with its optional channel image. The
     * listener receives a single Schedule and a total of 0. A parse error or a transport failure
     * is only printed and sends no callback to the listener.
     */
    public static void getCurrentSchedule(int channelCode, final BoardServiceListener boardServiceListener) {

        // The request uses the value returned by Constants.convertChannelCode, not channelCode
        // itself. Callers pass their own code and this method maps it before sending.
        int btnChannelCode = Constants.convertChannelCode(channelCode);

        Call<Object> call = boardService.getCurrentSchedule(btnChannelCode);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                int code = 0;

                String jsonString = new GsonBuilder().serializeNulls().registerTypeAdapter(String.class, new StringConverter())
                        .create()
                        .toJson(response.body());

                // Handles the null-body case ahead of parsing. An HTTP error response makes
                // response.body() null, which Gson serializes as the text null. The method then
                // reports the status message and returns early, so the parse below never sees that
                // text.
                if (jsonString.equals("null")) {
                    boardServiceListener.getFailureResponse(response.message());
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    code = jsonObject.getInt("code");
                    if (jsonObject.isNull("body") == false) {
                        JSONObject bodyObj = jsonObject.getJSONObject("body");
                        // Every scalar field is optional here, in contrast with getScheduleList
                        // where the same keys are required. A sparse body still gives a Schedule
                        // object.
                        Schedule schedule = new Schedule();
                        if (bodyObj.isNull("airtime") == false) {
                            schedule.setAirtime(getJsonString(bodyObj, "airtime"));
                        }
                        if (bodyObj.isNull("title") == false) {
                            schedule.setTitle(getJsonString(bodyObj, "title"));
                        }
                        if (bodyObj.isNull("num") == false) {
                            schedule.setNum(getJsonString(bodyObj, "num"));
                        }
                        if (bodyObj.isNull("yyyymmdd") == false) {
                            schedule.setYyyymmdd(getJsonString(bodyObj, "yyyymmdd"));
                        }
                        if (bodyObj.isNull("row_number") == false) {
                            schedule.setRowNumber(getJsonString(bodyObj, "row_number"));
                        }
                        // channel_image is a nested object that becomes a ChannelImage attached to
                        // the Schedule. When the key is missing or null, the Schedule's channel
                        // image is simply not set.
                        if (bodyObj.isNull("channel_image") == false) {
                            ChannelImage channelImage = new ChannelImage();
                            JSONObject channelImageObj = bodyObj.getJSONObject("channel_image");
                            if (channelImageObj.isNull("font_color") == false) {
                                channelImage.setFontColor(getJsonString(channelImageObj, "font_color"));
                            }
                            if (channelImageObj.isNull("image_url") == false) {
                                channelImage.setImageUrl(getJsonString(channelImageObj, "image_url"));
                            }
                            schedule.setChannelImage(channelImage);
                        }
                        // The callback sits inside the body branch, so a response carrying only a
                        // code and a null body sends no callback to the listener.
                        boardServiceListener.getResponseData(code, schedule, 0);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                // Transport failures are also only printed. A caller waiting on this listener gets
                // no signal when the request cannot be sent.
                throwable.printStackTrace();
            }
        });

    }

    /**
     * Sends a name and a mobile phone number to the donate endpoint and forwards only the response
     * code, with a null payload. Parse failures are logged through LogUtils before the status
     * message is passed on.
     */
    public static void donate(String name, String mobilePhoneNumber, final BoardServiceListener boardServiceListener) {

        Call<Object> call = boardService.donate(name, mobilePhoneNumber);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                int code = 0;
                String jsonString = new GsonBuilder().serializeNulls().registerTypeAdapter(String.class, new StringConverter())
                        .create()
                        .toJson(response.body());

                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    code = jsonObject.getInt("code");
                    boardServiceListener.getResponseData(code, null, 0);
                } catch (JSONException e) {
                    LogUtils.log("network error");
                    String errorMsg = response.message();
                    boardServiceListener.getFailureResponse(errorMsg);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                throwable.printStackTrace();
                boardServiceListener.getFailureResponse("network error");
            }
        });

    }

    /**
     * Fetches one page of entries under a board uid. The result shape matches getBoardSummaryList:
     * the code, a List of Board or null, and total_count. The listener is called even when the
     * body is null, with a null list and 0.
     */
    public static void getBoardContentSummaryList(String boardUid, String page, String count,
                                                  final BoardServiceListener boardServiceListener) {

        Call<Object> call = boardService.getBoardContentSummaryList(boardUid, page, count);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                int code = 0;
                int totalCount = 0;
                List<Board> list = null;
                String jsonString = new GsonBuilder().serializeNulls().registerTypeAdapter(String.class, new StringConverter())
                        .create()
                        .toJson(response.body());
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    code = jsonObject.getInt("code");
                    if (jsonObject.isNull("body") == false) {
                        JSONObject bodyObj = jsonObject.getJSONObject("body");
                        totalCount = bodyObj.getInt("total_count");
                        if (bodyObj.isNull("list") == false) {
                            list = new ArrayList<Board>();
                            JSONArray listArray = bodyObj.getJSONArray("list");
                            int count = listArray.length();
                            for (int i = 0; i < count; i++) {
                                Board board = new Board();
                                JSONObject boardObj = listArray.getJSONObject(i);
                                // title is required on every item. An item without it throws and
                                // the whole page is reported as a failure.
                                board.setTitle(boardObj.getString("title"));
                                if (boardObj.isNull("body") == false) {
                                    board.setBody(boardObj.getString("body"));
                                }
                                if (boardObj.isNull("view_count") == false) {
                                    board.setViewCount(boardObj.getString("view_count"));
                                }
                                if (boardObj.isNull("board_id") == false) {
                                    board.setBoardId(boardObj.getString("board_id"));
                                }
                                if (boardObj.isNull("image_url") == false) {
                                    board.setImageUrl(boardObj.getString("image_url"));
                                }
                                if (boardObj.isNull("uid") == false) {
                                    board.setUid(boardObj.getString("uid"));
                                }
                                // is_new and registered_date are also read without a guard. The
                                // same rule applies as for title: all three must be present on
                                // every item, while body, view_count, board_id, image_url and uid
                                // are optional.
                                board.setIsNew(boardObj.getInt("is_new"));
                                board.setRegisteredDate(boardObj.getString("registered_date"));
                                list.add(board);
                            }
                        }
                    }
                    boardServiceListener.getResponseData(code, list, totalCount);
                } catch (JSONException e) {
                    LogUtils.log("network error");
                    String errorMsg = response.message();
                    boardServiceListener.getFailureResponse(errorMsg);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                throwable.printStackTrace();
                boardServiceListener.getFailureResponse("network error");
            }
        });

    }

    /**
     * Fetches all banners that the server returns as available, with no paging arguments. The
     * listener receives a List of Banner (or null) and total_count; a null body still produces a
     * callback, with a null list and 0.
     */
    public static void getAvailableBannerList(final BoardServiceListener boardServiceListener) {

        Call<Object> call = boardService.getAvailableBannerList();
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                int code = 0;
                int totalCount = 0;
                List<Banner> list = null;
                String jsonString = new GsonBuilder().serializeNulls().registerTypeAdapter(String.class, new StringConverter())
                        .create()
                        .toJson(response.body());
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    code = jsonObject.getInt("code");
                    if (jsonObject.isNull("body") == false) {
                        JSONObject bodyObj = jsonObject.getJSONObject("body");
                        totalCount = bodyObj.getInt("total_count");
                        if (bodyObj.isNull("list") == false) {
                            list = new ArrayList<Banner>();
                            JSONArray listArray = bodyObj.getJSONArray("list");
                            int count = listArray.length();
                            for (int i = 0; i < count; i++) {
                                Banner banner = new Banner();
                                JSONObject bannerObj = listArray.getJSONObject(i);

                                // Every top-level banner field is optional. id and the dates are
                                // kept as strings, while is_available must convert to an int
                                // whenever it is present.
                                if (bannerObj.isNull("id") == false) {
                                    banner.setId(bannerObj.getString("id"));
                                }
                                if (bannerObj.isNull("title") == false) {
                                    banner.setTitle(bannerObj.getString("title"));
                                }
                                if (bannerObj.isNull("is_available") == false) {
                                    banner.setIsAvailable(bannerObj.getInt("is_available"));
                                }
                                // The nested body object becomes a BannerBody holding image_url
                                // and link_url. A banner without a body keeps its body property
                                // unset, so callers should check it before use.
                                if (bannerObj.isNull("body") == false) {
                                    BannerBody bannerBody = new BannerBody();
                                    JSONObject bannerBodyObj = bannerObj.getJSONObject("body");
                                    if (bannerBodyObj.isNull("image_url") == false) {
                                        bannerBody.setImageUrl(bannerBodyObj.getString("image_url"));
                                    }
                                    if (bannerBodyObj.isNull("link_url") == false) {
                                        bannerBody.setLinkUrl(bannerBodyObj.getString("link_url"));
                                    }
                                    banner.setBody(bannerBody);
                                }
                                if (bannerObj.isNull("registered_date") == false) {
                                    banner.setRegisteredDate(bannerObj.getString("registered_date"));
                                }
                                if (bannerObj.isNull("last_modified_date") == false) {
                                    banner.setLastModifiedDate(bannerObj.getString("last_modified_date"));
                                }
                                if (bannerObj.isNull("start_date") == false) {
                                    banner.setStartDate(bannerObj.getString("start_date"));
                                }
                                if (bannerObj.isNull("end_date") == false) {
                                    banner.setEndDate(bannerObj.getString("end_date"));
                                }
                                list.add(banner);
                            }
                        }
                    }
                    // As in getBoardSummaryList, the callback follows the parse. The list and
                    // total are passed as built, so the total may be nonzero while the list is
                    // null.
                    boardServiceListener.getResponseData(code, list, totalCount);
                } catch (JSONException e) {
                    LogUtils.log("network error");
                    String errorMsg = response.message();
                    boardServiceListener.getFailureResponse(errorMsg);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                throwable.printStackTrace();
                boardServiceListener.getFailureResponse("network error");
            }
        });

    }
    /**
     * Registers a device token with the server and reports only the response code. The token is
     * passed unchanged to BoardService.registerUserDevice.
     */
    public static void registerUserDevice(String refreshToken, final BoardServiceListener boardServiceListener)
    {
        // The first argument is the fixed value 1 on every call, whatever token is sent. Changing
        // it changes what is sent to the server for every registration.
        Call<Object> call = boardService.registerUserDevice(1, refreshToken);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                int code = 0;
                String jsonString = new GsonBuilder().serializeNulls().registerTypeAdapter(String.class, new StringConverter())
                        .create()
                        .toJson(response.body());

                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    code = jsonObject.getInt("code");
                    boardServiceListener.getResponseData(code, null, 0);
                } catch (JSONException e) {
                    LogUtils.log("network error");
                    String errorMsg = response.message();
                    boardServiceListener.getFailureResponse(errorMsg);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                throwable.printStackTrace();
                boardServiceListener.getFailureResponse("network error");
            }
        });
    }

    /**
     * 호출한 스레드에서 바로 응답을 받는다 (UI 스레드에서 호출하지 않는다)
     */
    public static void setPushEnabled(String deviceToken, String isEnabled, final BoardServiceListener boardServiceListener) {

        // Unlike every other method in this class, the call is run synchronously with execute, so
        // the listener callbacks run on the caller's thread before this method returns.
        Call<Object> call = boardService.setPushEnabled(deviceToken, isEnabled);
        try {
            // execute throws IOException for transport errors instead of calling onFailure. Such
            // errors are caught below together with parse errors, and both report the same fixed
            // message.
            Response<Object> response = call.execute();
            // For a non-2xx status the body is null and serializes to the text null. The
            // JSONObject constructor then throws, so HTTP errors also end up in the catch block.
            String jsonString = new GsonBuilder().serializeNulls().registerTypeAdapter(String.class, new StringConverter())
                    .create()
                    .toJson(response.body());

            JSONObject jsonObject = new JSONObject(jsonString);
            // code is read inline and must be present. Only the code is forwarded, with a null
            // payload and a total of 0.
            boardServiceListener.getResponseData(jsonObject.getInt("code"), null, 0);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            boardServiceListener.getFailureResponse("network error");
        }
    }

    /**
     * Loads the property bundle: a Version, plus lists of ChannelImage and ChannelBannerImage,
     * each with an optional nested Channel. The listener receives a Property, or null when the
     * body is missing.
     */
    public static void getProperties2(final BoardServiceListener boardServiceListener) {

        Call<Object> call = boardService.getProperties2();
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                int code = 0;
                String jsonString = new GsonBuilder().serializeNulls().registerTypeAdapter(String.class, new StringConverter())
                        .create()
                        .toJson(response.body());

                // This check reports a failure but does not return. The parse below then throws on
                // the text null, and that exception is only printed, so in this case the listener
                // hears the failure exactly once.
                if (jsonString == null || jsonString.equals("null")) {
                    boardServiceListener.getFailureResponse("network error");
                }

                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    code = jsonObject.getInt("code");
                    // property stays null when the body is null or missing. The listener then
                    // receives the code with a null payload, which is distinct from the failure
                    // callback.
                    Property property = null;

                    if (jsonObject.isNull("body") == false) {
                        property = new Property();
                        JSONObject bodyObj = jsonObject.getJSONObject("body");
                        // version is a nested object whose apple and google keys are copied as
                        // strings. A missing version leaves Property.version unset, not an empty
                        // Version.
                        if (bodyObj.isNull("version") == false) {
                            Version version = new Version();
                            JSONObject versionObj = bodyObj.getJSONObject("version");
                            if (versionObj.isNull("apple") == false) {
                                version.setApple(getJsonString(versionObj, "apple"));
                            }
                            if (versionObj.isNull("google") == false) {
                                version.setGoogle(getJsonString(versionObj, "google"));
                            }
                            property.setVersion(version);
                        }
                        // Each element of channel_image_list becomes a ChannelImage. An absent or
                        // null list leaves the property unset, while an empty array yields an
                        // empty list.
                        if (bodyObj.isNull("channel_image_list") == false) {
                            List<ChannelImage> list = new ArrayList<ChannelImage>();
                            JSONArray listArray = bodyObj.getJSONArray("channel_image_list");
                            int count = listArray.length();
                            for (int i = 0; i < count; i++) {
                                ChannelImage channelImage = new ChannelImage();
                                JSONObject channelImageObj = listArray.getJSONObject(i);


                                if (channelImageObj.isNull("font_color") == false) {
                                    channelImage.setFontColor(getJsonString(channelImageObj, "font_color"));
                                }
                                if (channelImageObj.isNull("image_url") == false) {
                                    channelImage.setImageUrl(getJsonString(channelImageObj, "image_url"));
                                }
                                // channel is an optional nested object whose code and name are
                                // both read as strings, even if the server sends code as a number.
                                if (channelImageObj.isNull("channel") == false) {
                                    Channel channel = new Channel();
                                    JSONObject channelObj = channelImageObj.getJSONObject("channel");
                                    if (channelObj.isNull("code") == false) {
                                        channel.setCode(channelObj.getString("code"));
                                    }
                                    if (channelObj.isNull("name") == false) {
                                        channel.setName(channelObj.getString("name"));
                                    }
                                    channelImage.setChannel(channel);
                                }
                                list.add(channelImage);
                            }
                            property.setChannelImageList(list);
                        }
                        // Built exactly like channel_image_list, but into ChannelBannerImage
                        // objects. The two loops share no state, so each list is parsed on its
                        // own.
                        if (bodyObj.isNull("channel_banner_image_list") == false) {
                            List<ChannelBannerImage> list = new ArrayList<ChannelBannerImage>();
                            JSONArray listArray = bodyObj.getJSONArray("channel_banner_image_list");
                            int count = listArray.length();
                            for (int i = 0; i < count; i++) {
                                ChannelBannerImage channelBannerImage = new ChannelBannerImage();
                                JSONObject channelBannerImageObj = listArray.getJSONObject(i);


                                if (channelBannerImageObj.isNull("font_color") == false) {
                                    channelBannerImage.setFontColor(getJsonString(channelBannerImageObj, "font_color"));
                                }
                                if (channelBannerImageObj.isNull("image_url") == false) {
                                    channelBannerImage.setImageUrl(getJsonString(channelBannerImageObj, "image_url"));
                                }
                                if (channelBannerImageObj.isNull("channel") == false) {
                                    Channel channel = new Channel();
                                    JSONObject channelObj = channelBannerImageObj.getJSONObject("channel");
                                    if (channelObj.isNull("code") == false) {
                                        channel.setCode(channelObj.getString("code"));
                                    }
                                    if (channelObj.isNull("name") == false) {
                                        channel.setName(channelObj.getString("name"));
                                    }
                                    channelBannerImage.setChannel(channel);
                                }
                                list.add(channelBannerImage);
                            }
                            property.setChannelBannerImageList(list);
                        }
                    }
                    // The callback runs once, after both lists are complete. An error in any
                    // nested element skips it completely, because the catch block below only
                    // prints.
                    boardServiceListener.getResponseData(code, property, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                throwable.printStackTrace();
                boardServiceListener.getFailureResponse("network error");
            }
        });

    }

    /**
     * Fetches version strings under the apple and google keys of the body. The listener receives a
     * Version, or null when the body is missing.
     */
    public static void getVersion2(final BoardServiceListener boardServiceListener) {

        Call<Object> call = boardService.getVersion2();
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                int code = 0;
                String jsonString = new GsonBuilder().serializeNulls().registerTypeAdapter(String.class, new StringConverter())
                        .create()
                        .toJson(response.body());

                // Follows the same flow as getProperties2: the failure is reported here, then the
                // parse below throws on the text null and is only printed, so the listener hears
                // the failure once.
                if (jsonString == null || jsonString.equals("null")) {
                    boardServiceListener.getFailureResponse("network error");
                }

                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    code = jsonObject.getInt("code");
                    Version version = null;

                    // The Version object is created only when a body exists, and each of its two
                    // fields is set only when its key is present and non-null.
                    if (jsonObject.isNull("body") == false) {
                        version = new Version();
                        JSONObject bodyObj = jsonObject.getJSONObject("body");
                        if (bodyObj.isNull("apple") == false) {
                            version.setApple(getJsonString(bodyObj, "apple"));
                        }
                        if (bodyObj.isNull("google") == false) {
                            version.setGoogle(getJsonString(bodyObj, "google"));
                        }
                    }
                    boardServiceListener.getResponseData(code, version, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                throwable.printStackTrace();
                boardServiceListener.getFailureResponse("network error");
            }
        });

    }

    /**
     * Requests a single advertisement from the server. The listener receives an Advertisement, or
     * null when the body is missing. A parse error reports the fixed "network error" message, not
     * the HTTP status message.
     */
    public static void getAvailableAdvertisementVideoRandomly(final BoardServiceListener boardServiceListener) {

        Call<Object> call = boardService.getAvailableAdvertisementVideoRandomly();
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                int code = 0;
                String jsonString = new GsonBuilder().serializeNulls().registerTypeAdapter(String.class, new StringConverter())
                        .create()
                        .toJson(response.body());

                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    code = jsonObject.getInt("code");
                    Advertisement advertisement = null;
                    if (jsonObject.isNull("body") == false) {
                        JSONObject bodyObj = jsonObject.getJSONObject("body");
                        // Every advertisement field is optional. Integer fields must convert to
                        // int whenever present, or the whole response fails.
                        advertisement = new Advertisement();

                        if (bodyObj.isNull("last_modified_date") == false) {
                            advertisement.setLastModifiedDate(bodyObj.getString("last_modified_date"));
                        }
                        if (bodyObj.isNull("link_url") == false) {
                            advertisement.setLinkUrl(bodyObj.getString("link_url"));
                        }
                        if (bodyObj.isNull("id") == false) {
                            advertisement.setId(bodyObj.getString("id"));
                        }
                        if (bodyObj.isNull("title") == false) {
                            advertisement.setTitle(bodyObj.getString("title"));
                        }
                        if (bodyObj.isNull("vod_url") == false) {
                            advertisement.setVodUrl(bodyObj.getString("vod_url"));
                        }
                        if (bodyObj.isNull("skip_time_in_seconds") == false) {
                            // skip_time_in_seconds is stored through setSkpiTimeInSeconds. Any
                            // accessor code reading this value must use that exact setter name.
                            advertisement.setSkpiTimeInSeconds(bodyObj.getInt("skip_time_in_seconds"));
                        }
                        if (bodyObj.isNull("is_skippable") == false) {
                            advertisement.setIsSkippable(bodyObj.getInt("is_skippable"));
                        }
                        if (bodyObj.isNull("is_available") == false) {
                            advertisement.setIsAvailable(bodyObj.getInt("is_available"));
                        }
                    }
                    boardServiceListener.getResponseData(code, advertisement, 0);
                } catch (JSONException e) {
                    // Unlike the board methods, this catch sends the fixed message, so a bad body
                    // and a transport error look the same to the listener.
                    boardServiceListener.getFailureResponse("network error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                throwable.printStackTrace();
                boardServiceListener.getFailureResponse("network error");
            }
        });

    }

    /**
     * Fetches the list of exit banners. Unlike the other list loaders, it always passes a non-null
     * list, which is empty when the body or list is missing, and it always passes a total of 0.
     */
    public static void getAvailableExitBannerList(final BoardServiceListener boardServiceListener) {
        // The request always carries the fixed value 2. The caller has no parameter to change it.
        Call<Object> call = boardService.getAvailableExitBannerList(2);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                int code = 0;
                String jsonString = new GsonBuilder().serializeNulls().registerTypeAdapter(String.class, new StringConverter())
                        .create()
                        .toJson(response.body());
                // The list is created before parsing so the listener never receives null. Callers
                // can iterate without a null check, but they cannot tell a missing list from an
                // empty one.
                List<ExitBanner> exitBanners = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    code = jsonObject.getInt("code");
                    if (jsonObject.isNull("body") == false) {
                        JSONObject bodyObj = jsonObject.getJSONObject("body");
                        if (bodyObj.isNull("list") == false) {
                            JSONArray jsonArray = bodyObj.getJSONArray("list");
                            int count = jsonArray.length();
                            for (int i = 0; i < count; i ++) {
                                ExitBanner exitBanner = new ExitBanner();
                                JSONObject exitBannerObj = jsonArray.getJSONObject(i);
                                if (exitBannerObj.isNull("title") == false) {
                                    exitBanner.setTitle(exitBannerObj.getString("title"));
                                }
                                // The nested body's link_url and image_url are copied straight
                                // onto ExitBanner, with no separate body object. A banner without
                                // a body keeps only its title.
                                if (exitBannerObj.isNull("body") == false) {
                                    JSONObject exitBannerBodyObj = exitBannerObj.getJSONObject("body");
                                    if (exitBannerBodyObj.isNull("link_url") == false) {
                                        exitBanner.setLinkUrl(exitBannerBodyObj.getString("link_url"));
                                    }
                                    if (exitBannerBodyObj.isNull("image_url") == false) {
                                        exitBanner.setImageUrl(exitBannerBodyObj.getString("image_url"));
                                    }
                                }
                                exitBanners.add(exitBanner);
                            }
                        }
                    }
                    // The total argument is fixed at 0 here. Callers needing the count should use
                    // the size of the list instead.
                    boardServiceListener.getResponseData(code, exitBanners, 0);
                } catch (JSONException e) {
                    boardServiceListener.getFailureResponse("network error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                throwable.printStackTrace();
                boardServiceListener.getFailureResponse("network error");
            }
        });
    }


}
