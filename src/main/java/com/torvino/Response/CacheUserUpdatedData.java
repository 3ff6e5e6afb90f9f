/*
 * Holds one user record from the cache sync data that CacheUserData lists under updated and
 * deleted. Gson fills the fields straight from JSON by their SerializedName keys, including two
 * nested ToGetToGiveResponse objects. To pass a record between Android components, writeToParcel
 * writes every field in one fixed sequence, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in that same sequence. The two nested objects cross the parcel as JSON
 * text and are parsed again on the way in. The getters and setters only read and replace single
 * fields.
 */
package com.torvino.Response;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.model.BaseModel;

@SuppressLint("ParcelCreator")
public class CacheUserUpdatedData extends BaseModel {



    /**
     * Android rebuilds parcelled instances through this public static field, and createFromParcel
     * hands the whole Parcel to the protected constructor, which must consume it in write order.
     */
    public static final Parcelable.Creator<CacheUserUpdatedData> CREATOR = new Parcelable.Creator<CacheUserUpdatedData>() {
        @Override
        public CacheUserUpdatedData createFromParcel(Parcel source) {
            return new CacheUserUpdatedData(source);
        }

        @Override
        public CacheUserUpdatedData[] newArray(int size) {
            // Returns an array of the requested size with every slot null, as the
            // Parcelable.Creator contract expects for typed arrays.
            return new CacheUserUpdatedData[size];
        }
    };
    /**
     * Boxed, so a missing event_participation key stays null, and it is parcelled with writeValue
     * so that null survives the round trip.
     */
    @SerializedName("event_participation")
    @Expose
    private Integer eventParticipation;

    /**
     * Returns null when the JSON had no event_participation key and no setter call has filled it.
     */
    public Integer getEventParticipation() {
        return eventParticipation;
    }

    public void setEventParticipation(Integer eventParticipation) {
        this.eventParticipation = eventParticipation;
    }
    @Override
    public int describeContents() {
        // Nothing such as a file descriptor is written to the parcel, so no content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: the Parcel constructor reads these values in exactly
        // this sequence, so adding, removing or reordering a field here needs the same change
        // there, or every later value is read into the wrong field.
        dest.writeString(this.uid);
        dest.writeString(this.quickbloxLogin);
        dest.writeString(this.quickbloxPassword);
        dest.writeString(this.prefix);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.chatId);
        dest.writeString(this.profilePic);
        dest.writeString(this.company);
        dest.writeString(this.jobTitle);
        dest.writeString(this.validUntil);
        dest.writeString(this.bio);
        dest.writeString(this.toGive);
        dest.writeString(this.toGet);
        dest.writeString(this.pathfinderUid);
        // Integer fields go through writeValue rather than writeInt because writeValue records a
        // type tag, which lets a null Integer come back as null instead of failing on unboxing.
        dest.writeValue(this.connectionState);
        dest.writeValue(this.isSuggested);
        dest.writeValue(this.flightCheckin);
        dest.writeString(this.uniqueNumber);
        dest.writeString(this.printCode);
        dest.writeString(this.suffix);
        dest.writeString(this.type);
        dest.writeString(this.status);
        dest.writeString(this.statusIcon);
        dest.writeValue(this.statusId);
        dest.writeValue(this.statusLimit);
        dest.writeValue(this.statusLimitId);
        dest.writeValue(this.updated);
        // eventParticipation must stay directly before the two JSON strings, because the
        // constructor reads it at this position.
        dest.writeValue(this.eventParticipation);
        // The nested lists have no parcel form of their own, so they travel as their JSON.
        dest.writeString(new Gson().toJson(this.toGiveData));
        // A null nested object is written by Gson as the JSON text null, which fromJson in the
        // constructor turns back into null, so an absent toGetData stays absent after the round
        // trip.
        dest.writeString(new Gson().toJson(this.toGetData));
    }

    /**
     * Gson calls this no-argument constructor when it builds an instance from JSON, so every field
     * starts null and only the keys present in the JSON are filled.
     */
    public CacheUserUpdatedData() {
    }

    /**
     * Reached through CREATOR, it must read in exactly the order writeToParcel wrote, because a
     * Parcel carries no field names, only values in sequence.
     */
    protected CacheUserUpdatedData(Parcel in) {
        // readString returns null where writeString was given null, so text fields that were
        // absent stay absent.
        this.uid = in.readString();
        this.quickbloxLogin = in.readString();
        this.quickbloxPassword = in.readString();
        this.prefix = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.chatId = in.readString();
        this.profilePic = in.readString();
        this.company = in.readString();
        this.jobTitle = in.readString();
        this.validUntil = in.readString();
        this.bio = in.readString();
        this.toGive = in.readString();
        this.toGet = in.readString();
        this.pathfinderUid = in.readString();
        // readValue returns the boxed value that writeValue wrote, or null where null was written;
        // the cast throws ClassCastException if the read sequence drifts and a different type sits
        // at this position.
        this.connectionState = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isSuggested = (Integer) in.readValue(Integer.class.getClassLoader());
        this.flightCheckin = (Integer) in.readValue(Integer.class.getClassLoader());
        this.uniqueNumber = in.readString();
        this.printCode = in.readString();
        this.suffix = in.readString();
        this.type = in.readString();
        this.status = in.readString();
        this.statusIcon = in.readString();
        this.statusId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.statusLimit = (Integer) in.readValue(Integer.class.getClassLoader());
        this.statusLimitId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.updated = (Integer) in.readValue(Integer.class.getClassLoader());
        // This is the last boxed value; the two strings after it are the JSON forms of the nested
        // objects, toGiveData first.
        this.eventParticipation = (Integer) in.readValue(Integer.class.getClassLoader());
        // Parses the JSON written for toGiveData into a new ToGetToGiveResponse, so the rebuilt
        // record holds a fresh object rather than the sender's instance.
        this.toGiveData = new Gson().fromJson(in.readString(), ToGetToGiveResponse.class);
        this.toGetData = new Gson().fromJson(in.readString(), ToGetToGiveResponse.class);
    }

    /**
     * @return The uid
     */
    public String getUid() {
        // Returns null until Gson, the Parcel constructor or setUid has set it.
        return uid;
    }

    /**
     * @param uid The uid
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Gson matches fields to JSON keys by SerializedName, not by their Java names, and declaring
     * them after the methods has no effect on the parcel, whose order comes from writeToParcel
     * alone.
     */
    @SerializedName("uid")
    @Expose
    private String uid;
    @SerializedName("quickblox_login")
    @Expose
    private String quickbloxLogin;
    @SerializedName("quickblox_password")
    @Expose
    private String quickbloxPassword;
    @SerializedName("prefix")
    @Expose
    private String prefix;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("chat_id")
    @Expose
    private String chatId;
    @SerializedName("profile_pic")
    @Expose
    private String profilePic;
    @SerializedName("company")
    @Expose
    private String company;
    @SerializedName("job_title")
    @Expose
    private String jobTitle;
    @SerializedName("valid_until")
    @Expose
    private String validUntil;
    @SerializedName("bio")
    @Expose
    private String bio;
    @SerializedName("to_give")
    @Expose
    private String toGive;
    @SerializedName("to_get")
    @Expose
    private String toGet;
    @SerializedName("pathfinder_uid")
    @Expose
    private String pathfinderUid;
    /**
     * Unlike most keys here, connectionState, isSuggested and statusId are camelCase in the JSON,
     * so a response that sends connection_state would leave this field null.
     */
    @SerializedName("connectionState")
    @Expose
    private Integer connectionState;
    @SerializedName("isSuggested")
    @Expose
    private Integer isSuggested;
    @SerializedName("flight_checkin")
    @Expose
    private Integer flightCheckin;
    @SerializedName("unique_number")
    @Expose
    private String uniqueNumber;
    @SerializedName("print_code")
    @Expose
    private String printCode;
    @SerializedName("suffix")
    @Expose
    private String suffix;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("status_icon")
    @Expose
    private String statusIcon;
    @SerializedName("statusId")
    @Expose
    private Integer statusId;
    @SerializedName("status_limit")
    @Expose
    private Integer statusLimit;
    @SerializedName("status_limit_id")
    @Expose
    private Integer statusLimitId;
    /**
     * The JSON key updated also names the list in CacheUserData; on each record it is a single
     * boxed integer.
     */
    @SerializedName("updated")
    @Expose
    private Integer updated;
    /**
     * Gson parses the nested to_give_data object into a ToGetToGiveResponse with its own selected
     * string and data list.
     */
    @SerializedName("to_give_data")
    @Expose
    private ToGetToGiveResponse toGiveData;

    /**
     * @return The to_give_data
     */
    public ToGetToGiveResponse getToGiveData() {
        return toGiveData;
    }

    /**
     * @param toGiveData The to_give_data
     */
    public void setToGiveData(ToGetToGiveResponse toGiveData) {
        this.toGiveData = toGiveData;
    }

    /**
     * Same shape as toGiveData but read from to_get_data; in the parcel it follows toGiveData as a
     * second JSON string.
     */
    @SerializedName("to_get_data")
    @Expose
    private ToGetToGiveResponse toGetData;

    /**
     * @return The to_get_data
     */
    public ToGetToGiveResponse getToGetData() {
        return toGetData;
    }

    /**
     * @param toGetData The to_get_data
     */
    public void setToGetData(ToGetToGiveResponse toGetData) {
        this.toGetData = toGetData;
    }

    /**
     * @return The quickbloxLogin
     */
    public String getQuickbloxLogin() {
        return quickbloxLogin;
    }

    /**
     * @param quickbloxLogin The quickblox_login
     */
    public void setQuickbloxLogin(String quickbloxLogin) {
        this.quickbloxLogin = quickbloxLogin;
    }

    /**
     * @return The quickbloxPassword
     */
    public String getQuickbloxPassword() {
        return quickbloxPassword;
    }

    /**
     * @param quickbloxPassword The quickblox_password
     */
    public void setQuickbloxPassword(String quickbloxPassword) {
        this.quickbloxPassword = quickbloxPassword;
    }

    /**
     * @return The prefix
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * @param prefix The prefix
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * @return The firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * @param firstName The first_name
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * @return The lastName
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * @param lastName The last_name
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * @return The chatId
     */
    public String getChatId() {
        return chatId;
    }

    /**
     * @param chatId The chat_id
     */
    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    /**
     * @return The profilePic
     */
    public String getProfilePic() {
        return profilePic;
    }

    /**
     * @param profilePic The profile_pic
     */
    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    /**
     * @return The company
     */
    public String getCompany() {
        return company;
    }

    /**
     * @param company The company
     */
    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * @return The jobTitle
     */
    public String getJobTitle() {
        return jobTitle;
    }

    /**
     * @param jobTitle The job_title
     */
    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    /**
     * @return The validUntil
     */
    public String getValidUntil() {
        return validUntil;
    }

    /**
     * @param validUntil The valid_until
     */
    public void setValidUntil(String validUntil) {
        this.validUntil = validUntil;
    }

    /**
     * @return The bio
     */
    public String getBio() {
        return bio;
    }

    /**
     * @param bio The bio
     */
    public void setBio(String bio) {
        this.bio = bio;
    }

    /**
     * @return The toGive
     */
    public String getToGive() {
        return toGive;
    }

    /**
     * @param toGive The to_give
     */
    public void setToGive(String toGive) {
        this.toGive = toGive;
    }

    /**
     * @return The toGet
     */
    public String getToGet() {
        return toGet;
    }

    /**
     * @param toGet The to_get
     */
    public void setToGet(String toGet) {
        this.toGet = toGet;
    }

    /**
     * @return The pathfinderUid
     */
    public String getPathfinderUid() {
        return pathfinderUid;
    }

    /**
     * @param pathfinderUid The pathfinder_uid
     */
    public void setPathfinderUid(String pathfinderUid) {
        this.pathfinderUid = pathfinderUid;
    }

    /**
     * @return The connectionState
     */
    public Integer getConnectionState() {
        // May return null, so a caller comparing it with an int must check for null first, since
        // unboxing null throws.
        return connectionState;
    }

    /**
     * @param connectionState The connectionState
     */
    public void setConnectionState(Integer connectionState) {
        this.connectionState = connectionState;
    }

    /**
     * @return The isSuggested
     */
    public Integer getIsSuggested() {
        return isSuggested;
    }

    /**
     * @param isSuggested The isSuggested
     */
    public void setIsSuggested(Integer isSuggested) {
        this.isSuggested = isSuggested;
    }

    /**
     * @return The flightCheckin
     */
    public Integer getFlightCheckin() {
        return flightCheckin;
    }

    /**
     * @param flightCheckin The flight_checkin
     */
    public void setFlightCheckin(Integer flightCheckin) {
        this.flightCheckin = flightCheckin;
    }

    /**
     * @return The uniqueNumber
     */
    public String getUniqueNumber() {
        return uniqueNumber;
    }

    /**
     * @param uniqueNumber The unique_number
     */
    public void setUniqueNumber(String uniqueNumber) {
        this.uniqueNumber = uniqueNumber;
    }

    /**
     * @return The printCode
     */
    public String getPrintCode() {
        return printCode;
    }

    /**
     * @param printCode The print_code
     */
    public void setPrintCode(String printCode) {
        this.printCode = printCode;
    }

    /**
     * @return The suffix
     */
    public String getSuffix() {
        return suffix;
    }

    /**
     * @param suffix The suffix
     */
    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * @return The type
     */
    public String getType() {
        return type;
    }

    /**
     * @param type The type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @return The statusIcon
     */
    public String getStatusIcon() {
        return statusIcon;
    }

    /**
     * @param statusIcon The status_icon
     */
    public void setStatusIcon(String statusIcon) {
        this.statusIcon = statusIcon;
    }

    /**
     * @return The statusId
     */
    public Integer getStatusId() {
        return statusId;
    }

    /**
     * @param statusId The statusId
     */
    public void setStatusId(Integer statusId) {
        this.statusId = statusId;
    }

    /**
     * @return The statusLimit
     */
    public Integer getStatusLimit() {
        return statusLimit;
    }

    /**
     * @param statusLimit The status_limit
     */
    public void setStatusLimit(Integer statusLimit) {
        this.statusLimit = statusLimit;
    }

    /**
     * @return The statusLimitId
     */
    public Integer getStatusLimitId() {
        return statusLimitId;
    }

    /**
     * @param statusLimitId The status_limit_id
     */
    public void setStatusLimitId(Integer statusLimitId) {
        this.statusLimitId = statusLimitId;
    }

    /**
     * @return The updated
     */
    public Integer getUpdated() {
        return updated;
    }

    /**
     * @param updated The updated
     */
    public void setUpdated(Integer updated) {
        this.updated = updated;
    }

    /**
     * Lists the string and integer fields from uid through updated in the order writeToParcel
     * writes them; the nested toGiveData and toGetData objects do not appear.
     */
    @Override
    public String toString() {
        return "CacheUserUpdatedData{" +
                "uid='" + uid + '\'' +
                ", quickbloxLogin='" + quickbloxLogin + '\'' +
                ", quickbloxPassword='" + quickbloxPassword + '\'' +
                ", prefix='" + prefix + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", chatId='" + chatId + '\'' +
                ", profilePic='" + profilePic + '\'' +
                ", company='" + company + '\'' +
                ", jobTitle='" + jobTitle + '\'' +
                ", validUntil='" + validUntil + '\'' +
                ", bio='" + bio + '\'' +
                ", toGive='" + toGive + '\'' +
                ", toGet='" + toGet + '\'' +
                ", pathfinderUid='" + pathfinderUid + '\'' +
                ", connectionState=" + connectionState +
                ", isSuggested=" + isSuggested +
                ", flightCheckin=" + flightCheckin +
                ", uniqueNumber='" + uniqueNumber + '\'' +
                ", printCode='" + printCode + '\'' +
                ", suffix='" + suffix + '\'' +
                ", type='" + type + '\'' +
                ", status='" + status + '\'' +
                ", statusIcon='" + statusIcon + '\'' +
                ", statusId=" + statusId +
                ", statusLimit=" + statusLimit +
                ", statusLimitId=" + statusLimitId +
                ", updated=" + updated +
                '}';
    }
}
