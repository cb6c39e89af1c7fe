/*
 * Holds the Gson-parsed profile of the signed-in user and turns it into the domain MyProfile
 * through toMyProfile. That method sorts photos and videos by their order field and maps ICE
 * servers. It places the live open and close clock times onto the server's date and measures how
 * far the device clock is from the server clock. It also fills in default matching preferences and
 * turns the remaining punishment seconds into an expiry time. All live-time values stay null
 * unless live is enabled and both the server time and its timezone came back.
 */
package com.galtedor.vana.data.user.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.galtedor.vana.data.content.remote.response.ContentResponse
import com.galtedor.vana.data.content.remote.response.ThumbnailResponse
import com.galtedor.vana.model.Gender
import com.galtedor.vana.model.me.AccountStatus
import com.galtedor.vana.model.me.MyProfile
import com.galtedor.vana.util.date.CalendarFields
import com.galtedor.vana.util.date.toEpochMillisIn
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.abs
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

@Keep
data class MyProfileResponse(
    @SerializedName("uniq_id") val uid: String?,
    @SerializedName("register_email") val email: String?,
    @SerializedName("nickname") val nickname: String?,
    @SerializedName("gender") val gender: Gender?,
    @SerializedName("birth_date") val birth: Int?,
    @SerializedName("bio") val bio: String?,
    @SerializedName("job_company") val company: String?,
    @SerializedName("job_role") val role: String?,
    @SerializedName("education") val education: String?,
    @SerializedName("videos") val videos: List<ContentResponse>?,
    @SerializedName("images") val images: List<ContentResponse>?,
    @SerializedName("has_discover_pass") val has_discover_pass: Boolean = false,
    @SerializedName("has_video_pass") val has_video_pass: Boolean = false,
    @SerializedName("first_content") val thumbnail: ThumbnailResponse?,
    @SerializedName("broker_url") val broker_url: String?,
    @SerializedName("broker_username") val broker_username: String?,
    @SerializedName("broker_passcode") val broker_passcode: String?,
    @SerializedName("ice_servers") val ice_servers: List<IceServersResponse>,
    @SerializedName("live_enabled") val liveEnabled: Boolean,
    @SerializedName("live_ongoing") val liveOn: Boolean,
    @SerializedName("live_open_time") val openTime: String?,
    @SerializedName("live_close_time") val closeTime: String?,
    @SerializedName("last_timezone") val serverTimezone: String?,
    @SerializedName("server_datetime") val serverTime: LocalDateTime?,
    @SerializedName("pref_gender_male") val preferMan: Boolean?,
    @SerializedName("pref_gender_female") val preferWoman: Boolean?,
    @SerializedName("pref_age_low") val preferAgeLow: Int?,
    @SerializedName("pref_age_high") val preferAgeHigh: Int?,
    @SerializedName("pref_location") val preferDistance: Double?,
    @SerializedName("is_paid_discover") val is_paid_discover: Boolean = false,
    @SerializedName("is_paid_video") val is_paid_video: Boolean = false,
    @SerializedName("punishment_remain_sec") val punishmentRemainSec: Long?,
    @SerializedName("punishment_state") val punishmentState: AccountStatus?,
    @SerializedName("is_newbie") val isNewbie: Boolean,
    @SerializedName("age") val age: Int?,
    @SerializedName("is_user_signedin") val isSignedUp: Boolean = false
) {
    fun toMyProfile(): MyProfile {
        // A missing list becomes empty, and sorting before mapping keeps the server's display
        // order, e.g. orders 2, 0, 1 come out as 0, 1, 2.
        val imageList = images?.sortedBy { it.order }?.map { it.toContent() } ?: emptyList()
        val videoList = videos?.sortedBy { it.order }?.map { it.toContent() } ?: emptyList()
        val brokerIceServers = ice_servers.map { it.toIceServer() }
        // Open and close times are converted separately onto the same server date, and either can
        // be null on its own if its string fails to parse.
        val liveOpenTime = getTime(liveEnabled, serverTime, serverTimezone, openTime)
        val liveCloseTime = getTime(liveEnabled, serverTime, serverTimezone, closeTime)
        val serverTimeGap = getTimeGap(liveEnabled, serverTime, serverTimezone)
        val preferGender = getPreferGender(preferMan, preferWoman)
        // A missing age bound falls back to MyProfile's limits, and a missing distance falls back
        // to 151.0.
        val lowerBoundAge = preferAgeLow ?: MyProfile.MIN_AGE
        val upperBoundAge = preferAgeHigh ?: MyProfile.MAX_AGE
        val radius = preferDistance ?: 151.0

        // The remaining seconds are added to the device's own clock, not the server's, e.g. 3600
        // gives an expiry one hour after the local now.
        val _punishmentRemainSec = punishmentRemainSec?.let {
            LocalDateTime.now().plusSeconds(it)
        }

        return MyProfile(
            id = uid.orEmpty(),
            email = email.orEmpty(),
            nickname = nickname.orEmpty(),
            gender = gender,
            birth = birth,
            bio = bio,
            company = company,
            role = role,
            education = education,
            age = age,
            videos = videoList,
            images = imageList,
            brokerUrl = broker_url,
            iceServers = brokerIceServers,
            brokerUserName = broker_username,
            brokerPasscode = broker_passcode,
            timeGap = serverTimeGap,
            liveEnabled = liveEnabled,
            liveOn = liveOn,
            openTime = liveOpenTime,
            closeTime = liveCloseTime,
            serverTimezone = serverTimezone,
            preferGender = preferGender,
            preferAgeLow = lowerBoundAge,
            preferAgeHigh = upperBoundAge,
            preferDistance = radius,
            isPaidDiscover = is_paid_discover,
            isPaidVideo = is_paid_video,
            punishmentState = punishmentState,
            punishmentExpiredAt = _punishmentRemainSec,
            isNewbie = isNewbie,
            isSignedUp = isSignedUp,
        )
    }

    // Exactly one true flag picks that gender; both true, both false or both null give EVERYONE.
    // For example, preferMan = true and preferWoman = null give MEN.
    private fun getPreferGender(preferMan: Boolean?, preferWoman: Boolean?): MyProfile.PreferGender =
        when {
            (preferMan == true && preferWoman == true) -> MyProfile.PreferGender.EVERYONE
            preferMan == true -> MyProfile.PreferGender.MEN
            preferWoman == true -> MyProfile.PreferGender.WOMEN
            else -> MyProfile.PreferGender.EVERYONE
        }

    // 라이브 시간(HH:mm:ss)을 서버 날짜에 맞춘 시간으로 변환
    private fun getTime(liveEnabled: Boolean, serverTime: LocalDateTime?, serverTimezone: String?, time: String?): LocalDateTime? {
        // Any missing input yields null rather than a guessed time.
        if (!liveEnabled || serverTime == null || serverTimezone == null || time.isNullOrEmpty()) return null
        val calendar = Calendar.getInstance()
        try {
            // Only the clock part is parsed, and the fields are read back from a Calendar in the
            // same default zone, so "21:30:00" yields hour 21, minute 30, second 0.
            val date = SimpleDateFormat("HH:mm:ss").parse(time)
            calendar.time = date
        } catch (e: ParseException) {
            return null
        }
        // Only hour, minute and second are replaced, so the server date and its nanoseconds carry
        // over. Passing through the zone and back returns the same wall-clock value. ZoneId.of
        // throws for an unknown id, and that throw is not the ParseException caught above.
        return serverTime
            .withHour(CalendarFields.getHourOfDay(calendar))
            .withMinute(CalendarFields.getMinute(calendar))
            .withSecond(CalendarFields.getSecond(calendar))
            .atZone(ZoneId.of(serverTimezone))
            .toLocalDateTime()
    }

    // 기기시간 과 서버시간 을 계산
    private fun getTimeGap(liveEnabled: Boolean, serverTime: LocalDateTime?, serverTimezone: String?): Long? {
        if (!liveEnabled || serverTime == null || serverTimezone == null) return null
        // Both times are read in the server zone, so the difference is only the clock offset. A
        // failed conversion counts as 0.
        val serverTimeInMillis = serverTime.toEpochMillisIn(serverTimezone) ?: 0L
        val clientTimeInMillis = LocalDateTime.now().toEpochMillisIn(serverTimezone) ?: 0L
        val gap = serverTimeInMillis - clientTimeInMillis // 서버시간 = 기기시간 + 결과
        // Offsets under 10 seconds either way count as none. For example, a gap of 4200 becomes 0,
        // while -15000 stays and means the device runs 15 seconds ahead.
        return if (abs(gap) < 10000) 0L else gap
    }
}
