/*
 * Declares the Retrofit interface for the radio backend's HTTP API, where every method is a POST
 * to a path under /RadioAPI/api. Most methods send their arguments as form-URL-encoded fields
 * named by @Field. Each returns an unexecuted retrofit2.Call<Object>, so the caller runs it with
 * execute or enqueue and must convert the untyped body itself. A Retrofit instance supplies the
 * implementation, and the leading slash makes each path replace any path part of its base URL.
 */
package kr.co.altador.radio.network;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BoardService {
	/**
	 * page and count are strings, so the caller formats the numbers, while an int such as typeCode
	 * is sent as its decimal text. A null String argument leaves that field out of the body
	 * instead of sending an empty value.
	 */
	@POST("/RadioAPI/api/getBoardSummaryList")
	@FormUrlEncoded
	retrofit2.Call<Object> getBoardSummaryList(
			@Field("typeCode") int typeCode
			, @Field("searchKeyword") String searchKeyword
			, @Field("page") String page
			, @Field("count") String count
	);

	@POST("/RadioAPI/api/getBoardContentSummaryList")
	@FormUrlEncoded
	retrofit2.Call<Object> getBoardContentSummaryList(
			@Field("boardUid") String boardUid
			, @Field("page") String page
			, @Field("count") String count
	);

	@POST("/RadioAPI/api/getBoard")
	@FormUrlEncoded
	retrofit2.Call<Object> getBoard(
			@Field("uid") String uid
			, @Field("boardId") String boardId
	);

	@POST("/RadioAPI/api/getBoardContent")
	@FormUrlEncoded
	retrofit2.Call<Object> getBoardContent(
			@Field("uid") String uid
	);

	@POST("/RadioAPI/api/getBoardInstruction")
	@FormUrlEncoded
	retrofit2.Call<Object> getBoardInstruction(
			@Field("boardId") String boardId
	);

	/**
	 * isAvailable is a String here while Board holds it as an int, so the caller chooses the text
	 * sent.
	 */
	@POST("/RadioAPI/api/writeBoardContent")
	@FormUrlEncoded
	retrofit2.Call<Object> writeBoardContent(
			@Field("boardId") String boardId
			, @Field("name") String name
			, @Field("phoneNumber") String phoneNumber
			, @Field("password") String password
			, @Field("title") String title
			, @Field("body") String body
			, @Field("isAvailable") String isAvailable
	);

	/**
	 * This method, editBoardContent and deleteBoardContent identify a post by id plus boardId, and
	 * each sends the password with the request.
	 */
	@POST("/RadioAPI/api/checkAndGetBoardPassword")
	@FormUrlEncoded
	retrofit2.Call<Object> checkAndGetBoardPassword(
			@Field("id") String id
			, @Field("boardId") String boardId
			, @Field("password") String password
	);

	@POST("/RadioAPI/api/editBoardContent")
	@FormUrlEncoded
	retrofit2.Call<Object> editBoardContent(
			@Field("id") String id
			, @Field("boardId") String boardId
			, @Field("password") String password
			, @Field("title") String title
			, @Field("body") String body
			, @Field("isAvailable") String isAvailable
	);

	@POST("/RadioAPI/api/deleteBoardContent")
	@FormUrlEncoded
	retrofit2.Call<Object> deleteBoardContent(
			@Field("id") String id
			, @Field("boardId") String boardId
			, @Field("password") String password
	);

	@POST("/RadioAPI/api/registerUserDevice")
	@FormUrlEncoded
	retrofit2.Call<Object> registerUserDevice(
			@Field("typeCode") int typeCode
			, @Field("deviceToken") String deviceToken
	);

	@POST("/RadioAPI/api/setPushEnabled")
	@FormUrlEncoded
	retrofit2.Call<Object> setPushEnabled(
			@Field("deviceToken") String deviceToken
			, @Field("isEnabled") String isEnabled
	);

	@POST("/RadioAPI/api/getCurrentSchedule")
	@FormUrlEncoded
	retrofit2.Call<Object> getCurrentSchedule(
			@Field("channelCode") int channelCode
	);

	@POST("/RadioAPI/api/getScheduleList")
	@FormUrlEncoded
	retrofit2.Call<Object> getScheduleList(
		@Field("channelCode") int channelCode
		, @Field("yyyymmdd") String yyyymmdd
	);

	@POST("/RadioAPI/api/getAvailableAdvertisementVideoRandomly")
	retrofit2.Call<Object> getAvailableAdvertisementVideoRandomly();

	@POST("/RadioAPI/api/getAvailableBannerList")
	retrofit2.Call<Object> getAvailableBannerList();

	@POST("/RadioAPI/api/getAvailableExitBannerList")
	@FormUrlEncoded
	retrofit2.Call<Object> getAvailableExitBannerList(
			@Field("typeCode") int typeCode
	);

	/**
	 * getVersion takes a service type code, while getVersion2 and both properties endpoints send
	 * no fields at all.
	 */
	@POST("/RadioAPI/api/getVersion")
	@FormUrlEncoded
	retrofit2.Call<Object> getVersion(
			@Field("serviceTypeCode") int serviceTypeCode
	);

	@POST("/RadioAPI/api/getVersion2")
	retrofit2.Call<Object> getVersion2();

	@POST("/RadioAPI/api/getProperties")
	retrofit2.Call<Object> getProperties();

	@POST("/RadioAPI/api/getProperties2")
	retrofit2.Call<Object> getProperties2();

	@POST("/RadioAPI/api/donate")
	@FormUrlEncoded
	retrofit2.Call<Object> donate(
			@Field("name") String name
			, @Field("mobilePhoneNumber") String mobilePhoneNumber
	);
}
