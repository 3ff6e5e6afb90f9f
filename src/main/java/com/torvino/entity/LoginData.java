/*
 * Holds account and profile fields: uid and status, a quickbloxLogin and quickbloxPassword pair,
 * name parts, profile text, codes, a nested PathFinder and a list of InterestArea entries. Gson
 * fills the object from JSON, and it can also move between Android components as a Parcel or go
 * through Java serialization. writeToParcel and the protected Parcel constructor are a matched
 * pair keeping one field order, with CREATOR as the platform's way into that constructor.
 */
package com.torvino.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginData extends BaseModel implements Serializable {

    @Expose
    @SerializedName("uid")
    private String uid;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("quickblox_login")
    private String quickbloxLogin;
    @Expose
    @SerializedName("quickblox_password")
    private String quickbloxPassword;
    @Expose
    @SerializedName("prefix")
    private String prefix;
    @Expose
    @SerializedName("first_name")
    private String firstName;
    @Expose
    @SerializedName("last_name")
    private String lastName;
    @Expose
    @SerializedName("chat_id")
    private String chatId;
    @Expose
    @SerializedName("profile_pic")
    private String profilePic;
    @Expose
    @SerializedName("company")
    private String company;
    @Expose
    @SerializedName("job_title")
    private String jobTitle;
    @Expose
    @SerializedName("valid_until")
    private String validUntil;
    @Expose
    @SerializedName("bio")
    private String bio;
    @Expose
    @SerializedName("to_give")
    private String toGive;
    @Expose
    @SerializedName("to_get")
    private String toGet;
    /**
     * Boxed so a missing JSON key leaves null rather than 0; the Parcel methods use writeValue and
     * readValue to keep that null.
     */
    @Expose
    @SerializedName("flight_checkin")
    private Integer flightCheckin;
    @Expose
    @SerializedName("unique_number")
    private String uniqueNumber;
    @Expose
    @SerializedName("print_code")
    private String printCode;
    @Expose
    @SerializedName("suffix")
    private String suffix;
    @Expose
    @SerializedName("event_participation")
    private String eventParticipation;
    /**
     * For Java serialization this object and each InterestArea must be Serializable too, or
     * writing fails with NotSerializableException.
     */
    @Expose
    @SerializedName("path_finder")
    private PathFinder pathFinder;
    /**
     * Gson builds this list from a JSON array; it is null until set, and the Parcel form stores it
     * with writeList.
     */
    @Expose
    @SerializedName("interest_area")
    private List<InterestArea> interestArea;
    @Expose
    @SerializedName("pkpass")
    private String pkpass;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getQuickbloxLogin() {
        return quickbloxLogin;
    }

    public void setQuickbloxLogin(String quickbloxLogin) {
        this.quickbloxLogin = quickbloxLogin;
    }

    public String getQuickbloxPassword() {
        return quickbloxPassword;
    }

    public void setQuickbloxPassword(String quickbloxPassword) {
        this.quickbloxPassword = quickbloxPassword;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(String validUntil) {
        this.validUntil = validUntil;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getToGive() {
        return toGive;
    }

    public void setToGive(String toGive) {
        this.toGive = toGive;
    }

    public String getToGet() {
        return toGet;
    }

    public void setToGet(String toGet) {
        this.toGet = toGet;
    }

    public Integer getFlightCheckin() {
        return flightCheckin;
    }

    public void setFlightCheckin(Integer flightCheckin) {
        this.flightCheckin = flightCheckin;
    }

    public String getUniqueNumber() {
        return uniqueNumber;
    }

    public void setUniqueNumber(String uniqueNumber) {
        this.uniqueNumber = uniqueNumber;
    }

    public String getPrintCode() {
        return printCode;
    }

    public void setPrintCode(String printCode) {
        this.printCode = printCode;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getEventParticipation() {
        return eventParticipation;
    }

    public void setEventParticipation(String eventParticipation) {
        this.eventParticipation = eventParticipation;
    }

    public PathFinder getPathFinder() {
        return pathFinder;
    }

    public void setPathFinder(PathFinder pathFinder) {
        this.pathFinder = pathFinder;
    }

    public List<InterestArea> getInterestArea() {
        return interestArea;
    }

    public void setInterestArea(List<InterestArea> interestArea) {
        this.interestArea = interestArea;
    }

    public String getPkpass() {
        return pkpass;
    }

    public void setPkpass(String pkpass) {
        this.pkpass = pkpass;
    }

    /**
     * Returns 0 since no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor mirrors read for read;
     * changing one side alone shifts every later read onto the wrong field, e.g. dropping bio here
     * would put toGive into bio.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.status);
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
        // writeValue tags the value, so a null flightCheckin is stored as null where writeInt
        // would throw on unboxing.
        dest.writeValue(this.flightCheckin);
        dest.writeString(this.uniqueNumber);
        dest.writeString(this.printCode);
        dest.writeString(this.suffix);
        dest.writeString(this.eventParticipation);
        // writeParcelable records the class name before the contents and writes only a null marker
        // for a null pathFinder; flags pass on the caller's write context.
        dest.writeParcelable(this.pathFinder, flags);
        // writeList writes the count and then each InterestArea through writeValue, which needs a
        // type Parcel can store, such as Parcelable or Serializable; a null list is written as -1.
        dest.writeList(this.interestArea);
        dest.writeString(this.pkpass);
    }

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public LoginData() {
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them.
     */
    protected LoginData(Parcel in) {
        this.uid = in.readString();
        this.status = in.readString();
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
        // readValue returns null when null was written, and the cast keeps it null.
        this.flightCheckin = (Integer) in.readValue(Integer.class.getClassLoader());
        this.uniqueNumber = in.readString();
        this.printCode = in.readString();
        this.suffix = in.readString();
        this.eventParticipation = in.readString();
        // The PathFinder class loader lets the Parcel resolve the class name that writeParcelable
        // stored.
        this.pathFinder = in.readParcelable(PathFinder.class.getClassLoader());
        // readList appends into the list given, so a fresh one is needed: two written entries
        // append two InterestArea objects, while a count of -1 appends none, so a null list comes
        // back empty.
        this.interestArea = new ArrayList<InterestArea>();
        in.readList(this.interestArea, InterestArea.class.getClassLoader());
        this.pkpass = in.readString();
    }

    /**
     * Platform entry point that rebuilds a LoginData from a Parcel and allocates typed arrays for
     * it.
     */
    public static final Parcelable.Creator<LoginData> CREATOR = new Parcelable.Creator<LoginData>() {
        @Override
        public LoginData createFromParcel(Parcel source) {
            return new LoginData(source);
        }

        @Override
        public LoginData[] newArray(int size) {
            return new LoginData[size];
        }
    };
}
