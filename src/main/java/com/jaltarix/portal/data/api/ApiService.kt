/*
 * Declares the backend contract that Retrofit turns into HTTP calls, with each suspend method
 * mapped to one PHP script resolved against the client's base URL. Every method returns
 * retrofit2.Response, so an HTTP error status comes back as a value to check with isSuccessful,
 * with body() null, while network failures still throw. getRota returns a raw JsonElement that the
 * caller must parse. Where a defaulted query comes before required ones, as in getRota, callers
 * name the later arguments, e.g. getRota(year = y, month = m).
 */
package com.jaltarix.portal.data.api

import com.google.gson.JsonElement
import com.jaltarix.portal.data.models.ChatListResponse
import com.jaltarix.portal.data.models.ClockInRequest
import com.jaltarix.portal.data.models.ClockResponse
import com.jaltarix.portal.data.models.ClockStatusResponse
import com.jaltarix.portal.data.models.Conversation
import com.jaltarix.portal.data.models.CreateConversationRequest
import com.jaltarix.portal.data.models.DashboardResponse
import com.jaltarix.portal.data.models.DeleteMessageRequest
import com.jaltarix.portal.data.models.DeleteMessageResponse
import com.jaltarix.portal.data.models.GenericResponse
import com.jaltarix.portal.data.models.HeartbeatResponse
import com.jaltarix.portal.data.models.LeaveResponse
import com.jaltarix.portal.data.models.LeaveSubmitRequest
import com.jaltarix.portal.data.models.LeaveSubmitResponse
import com.jaltarix.portal.data.models.LoginRequest
import com.jaltarix.portal.data.models.LoginResponse
import com.jaltarix.portal.data.models.MediaUploadRequest
import com.jaltarix.portal.data.models.MessagesResponse
import com.jaltarix.portal.data.models.PayslipsResponse
import com.jaltarix.portal.data.models.ProfileResponse
import com.jaltarix.portal.data.models.PushTokenRequest
import com.jaltarix.portal.data.models.RefreshTokenResponse
import com.jaltarix.portal.data.models.SendMessageRequest
import com.jaltarix.portal.data.models.SendMessageResponse
import com.jaltarix.portal.data.models.TimesheetResponse
import com.jaltarix.portal.data.models.TokenValidationResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {

    // ─── Auth ───────────────────────────────────────────────
    @POST("login.php")
    suspend fun login(@Body request: LoginRequest): Response<LoginResponse>

    /**
     * Posts with no body, so the server can only judge the credential from request headers or
     * cookies. A rejected token shows up as a non-success Response, not an exception.
     */
    @POST("validate_token.php")
    suspend fun validateToken(): Response<TokenValidationResponse>

    /**
     * Like validateToken it sends no body, and the renewed credential comes back inside
     * RefreshTokenResponse.
     */
    @POST("refresh_token.php")
    suspend fun refreshToken(): Response<RefreshTokenResponse>

    // ─── Dashboard ──────────────────────────────────────────
    @GET("dashboard.php")
    suspend fun getDashboard(): Response<DashboardResponse>

    // ─── Personnel / Profile ────────────────────────────────
    @GET("profile.php")
    suspend fun getProfile(@Query("action") action: String = "get"): Response<ProfileResponse>

    /**
     * Goes to the same profile.php as getProfile, with action defaulting to update_personal.
     * Because the defaulted action comes first, callers pass body = mapOf(...), which is sent as a
     * flat object of string fields.
     */
    @POST("profile.php")
    suspend fun updatePersonalInfo(
        @Query("action") action: String = "update_personal",
        @Body body: Map<String, String>
    ): Response<GenericResponse>

    // ─── Clock In/Out ───────────────────────────────────────
    @GET("clock-status.php")
    suspend fun getClockStatus(): Response<ClockStatusResponse>

    @POST("clock-in.php")
    suspend fun clockIn(@Body request: ClockInRequest): Response<ClockResponse>

    /**
     * Unlike clockIn, the body is an untyped map, so its key names are not checked at compile
     * time.
     */
    @POST("clock-out.php")
    suspend fun clockOut(@Body request: Map<String, String>): Response<ClockResponse>

    // ─── Leave ──────────────────────────────────────────────
    @GET("leave.php")
    suspend fun getLeave(
        @Query("status") status: String = "all"
    ): Response<LeaveResponse>

    @POST("leave-submit.php")
    suspend fun submitLeave(@Body request: LeaveSubmitRequest): Response<LeaveSubmitResponse>

    // ─── Timesheets ─────────────────────────────────────────
    @GET("timesheets.php")
    suspend fun getTimesheets(): Response<TimesheetResponse>

    // ─── Rota ───────────────────────────────────────────────
    @GET("rota.php")
    suspend fun getRota(
        @Query("view") view: String = "my",
        @Query("year") year: Int,
        @Query("month") month: Int
    ): Response<JsonElement>

    // ─── Payroll ────────────────────────────────────────────
    @GET("payslips.php")
    suspend fun getPayslips(): Response<PayslipsResponse>

    // ─── Chat ───────────────────────────────────────────────
    @GET("chat-list.php")
    suspend fun getChatList(): Response<ChatListResponse>

    /**
     * The id travels as a query string, e.g. 42 becomes chat-messages.php?conversation_id=42.
     */
    @GET("chat-messages.php")
    suspend fun getMessages(@Query("conversation_id") conversationId: Int): Response<MessagesResponse>

    @POST("chat-send.php")
    suspend fun sendMessage(@Body request: SendMessageRequest): Response<SendMessageResponse>

    /**
     * Returns the created Conversation itself, not a wrapper response.
     */
    @POST("chat-create.php")
    suspend fun createConversation(@Body request: CreateConversationRequest): Response<Conversation>

    @POST("chat-heartbeat.php")
    suspend fun sendHeartbeat(): Response<HeartbeatResponse>

    @POST("chat-media.php")
    suspend fun uploadMedia(@Body request: MediaUploadRequest): Response<SendMessageResponse>

    @POST("chat-deleted.php")
    suspend fun deleteMessage(@Body request: DeleteMessageRequest): Response<DeleteMessageResponse>

    // ─── Push Notifications ─────────────────────────────────
    @POST("push-token.php")
    suspend fun registerPushToken(@Body request: PushTokenRequest): Response<GenericResponse>

    @HTTP(method = "DELETE", path = "push-token.php", hasBody = true)
    suspend fun unregisterPushToken(@Body request: Map<String, String>): Response<GenericResponse>
}
