package com.torvino.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One row of the directory: a user (name, job title, photo, uid) or a group (name, group type,
 * icon, tid, member uids, access), under the section header it belongs to. Handed to the
 * directory details screen as the "Directory" Parcelable.
 */
public class DirectoryListItem implements Parcelable {

    public String fistName;
    public String jobtitle;
    public String profile_pic;
    public String headerName;
    public String Id;
    public List<String> stringList;
    private int access;

    /**
     * A user row; stringList is null for users.
     */
    public DirectoryListItem(String fistName, String jobtitle, String profile_pic, String headerName, String id,
                             List<String> stringList) {
        this.fistName = fistName;
        this.jobtitle = jobtitle;
        this.profile_pic = profile_pic;
        this.headerName = headerName;
        this.Id = id;
        this.stringList = stringList;
    }

    /**
     * A group row: the job title slot holds the group type, the id the tid and stringList the
     * member uids.
     */
    public DirectoryListItem(String fistName, String jobtitle, String profile_pic, String headerName, String id,
                             List<String> stringList, int access) {
        this(fistName, jobtitle, profile_pic, headerName, id, stringList);
        this.access = access;
    }

    public int getAccess() {
        return access;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the same values in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fistName);
        dest.writeString(this.jobtitle);
        dest.writeString(this.profile_pic);
        dest.writeString(this.headerName);
        dest.writeString(this.Id);
        // A null list is read back as null.
        dest.writeStringList(this.stringList);
        dest.writeInt(this.access);
    }

    protected DirectoryListItem(Parcel in) {
        this.fistName = in.readString();
        this.jobtitle = in.readString();
        this.profile_pic = in.readString();
        this.headerName = in.readString();
        this.Id = in.readString();
        this.stringList = in.createStringArrayList();
        this.access = in.readInt();
    }

    public static final Parcelable.Creator<DirectoryListItem> CREATOR = new Parcelable.Creator<DirectoryListItem>() {
        @Override
        public DirectoryListItem createFromParcel(Parcel source) {
            return new DirectoryListItem(source);
        }

        @Override
        public DirectoryListItem[] newArray(int size) {
            return new DirectoryListItem[size];
        }
    };
}
