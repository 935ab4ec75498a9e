/*
 * Models one address-book person on both sides of contact sync. Local fields come from the device
 * provider through the setters and addPhone/addEmail. Server replies are parsed by parseContacts
 * into fresh Contacts, and merge copies a reply's network data onto the matching local one.
 * toJsonArray builds the request body from local contacts. The Parcelable pair carries a whole
 * Contact between components, writing and reading the fields in one fixed order.
 */
package com.meltavex.mobile.android.contact;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

/**
 * An address-book person: read from the device's contacts provider (ids, names, phones, e-mails)
 * or from the server's contact matching and sync replies (user, head urls and the profile data
 * that the import writes into the address book). type is the sync reply's kind: 1 matched by
 * phone, 2 matched by name, 3 matched but the name is to be read locally, 4 ordinary.
 */
public class Contact implements Parcelable {
    /**
     * -1 means no provider row is known; server entries without a contact_id keep this value.
     */
    long contactId = -1;
    long rawContactId = -1;
    /**
     * uid and userId both hold the network user id, and parsing sets them equal.
     */
    long uid;
    long userId;
    int type;
    String name;
    String firstName;
    String lastName;
    String fullName;
    String headUrl;
    String hdHeadUrl;
    String photoUrl;
    String photoPath;
    String homepage;
    String birthday;
    String company;
    String note;
    String requestExtra;
    /** Pending-download keys of the HD and the normal head photo. */
    String key;
    String localKey;
    boolean hasPhoto;
    boolean needPhotoUpdate;
    /**
     * The lists start empty and are never null, so callers and the parcel writer can loop over
     * them without checks.
     */
    ArrayList<Contact$Phone> phones = new ArrayList<Contact$Phone>();
    ArrayList<Contact$EMail> emails = new ArrayList<Contact$EMail>();
    ArrayList<Contact$IM> ims = new ArrayList<Contact$IM>();

    public Contact() {
    }

    public final void addPhone(String number, String label, int type) {
        phones.add(new Contact$Phone(number, label, type));
    }

    public final void addEmail(String address, String label, int type) {
        emails.add(new Contact$EMail(address, label, type));
    }

    public final ArrayList<Contact$Phone> getPhones() {
        return phones;
    }

    public final ArrayList<Contact$EMail> getEmails() {
        return emails;
    }

    public final ArrayList<Contact$IM> getIms() {
        return ims;
    }

    public final void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public final long getContactId() {
        return contactId;
    }

    /**
     * getId and getLocalContactId also return contactId, so -1 means unknown for all three.
     */
    public final long getId() {
        return contactId;
    }

    public final long getLocalContactId() {
        return contactId;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public final void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public final String getGivenName() {
        return firstName;
    }

    public final String getFamilyName() {
        return lastName;
    }

    /** The name shown for the person: the address book's, else the user's name on the network. */
    public final String getDisplayName() {
        return !TextUtils.isEmpty(fullName) ? fullName : name;
    }

    public final String getName() {
        // A non-empty name wins. Otherwise fullName is returned, and if that is empty too, the
        // empty or null name itself comes back.
        return !TextUtils.isEmpty(name) ? name : getDisplayName();
    }

    public final String getNameKey() {
        return fullName;
    }

    public final int getType() {
        return type;
    }

    public final String getWebsite() {
        return homepage;
    }

    /** Marks the raw contacts this app writes (RawContacts.SOURCE_ID): the network user's id. */
    public final String getSourceId() {
        // uid 0 with userId 42 gives "42"; both 0 give "0".
        return String.valueOf(uid != 0 ? uid : userId);
    }

    public final String getRequestExtra() {
        return requestExtra;
    }

    public final String getKey() {
        return key;
    }

    /** True when the network has data for the address book beyond what it holds. */
    public final boolean needsImport() {
        // Only the profile fields and IM accounts count here; phones and e-mails do not.
        return !TextUtils.isEmpty(homepage) || !TextUtils.isEmpty(birthday) || !TextUtils.isEmpty(company)
                || !TextUtils.isEmpty(note) || !ims.isEmpty();
    }

    /**
     * Takes the network's data of other (a server reply for this local person) into this contact,
     * adding its phones and e-mails that this one lacks; returns this.
     */
    public final Contact merge(Contact other) {
        // Network fields are copied as they are, nulls included. The provider's contactId,
        // rawContactId, the three names, photoPath and needPhotoUpdate stay as they were.
        uid = other.uid;
        hasPhoto = other.hasPhoto;
        userId = other.userId;
        type = other.type;
        name = other.name;
        headUrl = other.headUrl;
        hdHeadUrl = other.hdHeadUrl;
        photoUrl = other.photoUrl;
        homepage = other.homepage;
        birthday = other.birthday;
        company = other.company;
        note = other.note;
        key = other.key;
        localKey = other.localKey;
        requestExtra = other.requestExtra;
        // The IM list is taken by reference, so both Contacts share one list afterwards.
        ims = other.ims;
        // A phone is added only when no own phone has the same number, and two nulls count as
        // equal: own [A, B] and other [B, C] give [A, B, C]. A number repeated inside other is
        // added once, because its second copy finds the first.
        outer:
        for (Contact$Phone phone : other.phones) {
            for (Contact$Phone own : phones) {
                if (TextUtils.equals(own.number, phone.number)) {
                    continue outer;
                }
            }
            phones.add(phone);
        }
        // E-mails follow the same rule, matched by address.
        outer2:
        for (Contact$EMail mail : other.emails) {
            for (Contact$EMail own : emails) {
                if (TextUtils.equals(own.address, mail.address)) {
                    continue outer2;
                }
            }
            emails.add(mail);
        }
        return this;
    }

    /** The contacts of a sync reply ("contact_list"). */
    public static ArrayList fromJson(JsonObject result) {
        return parseContacts(result);
    }

    /** The contacts of a matching reply ("contact_list"); entries that are no objects are skipped. */
    public static ArrayList<Contact> parseContacts(JsonObject result) {
        ArrayList<Contact> contacts = new ArrayList<Contact>();
        // A null reply, or one without contact_list, yields an empty list and never null.
        JsonArray list = result == null ? null : result.getJsonArray("contact_list");
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i) instanceof JsonObject) {
                contacts.add(fromJsonObject((JsonObject) list.get(i)));
            }
        }
        return contacts;
    }

    private static Contact fromJsonObject(JsonObject o) {
        Contact c = new Contact();
        // A missing contact_id gives -1, the same no-provider-row value that a new Contact has.
        c.contactId = o.getNum("contact_id", -1);
        c.uid = o.getNum("user_id");
        c.userId = c.uid;
        c.type = (int) o.getNum("type");
        c.name = o.getString("user_name");
        c.headUrl = o.getString("head_url");
        c.hdHeadUrl = o.getString("hd_head_url");
        c.photoUrl = o.getString("photo_url");
        c.homepage = o.getString("homepage");
        c.birthday = o.getString("birthday");
        // The reply's school and hometown land in company and note, the fields that needsImport
        // checks.
        c.company = o.getString("school");
        c.note = o.getString("hometown");
        c.requestExtra = o.getString("extra");
        // key follows the HD url and localKey the normal url, matching the pending-download keys
        // described on key.
        c.key = c.hdHeadUrl;
        c.localKey = c.headUrl;
        // hasPhoto depends only on the normal head url.
        c.hasPhoto = !TextUtils.isEmpty(c.headUrl);
        // A qq value becomes the only IM entry, with the protocol "qq".
        if (!TextUtils.isEmpty(o.getString("qq"))) {
            c.ims.add(new Contact$IM(o.getString("qq"), "qq"));
        }
        JsonArray numbers = o.getJsonArray("phone_number");
        for (int i = 0; numbers != null && i < numbers.size(); i++) {
            // Each number is stored in its string form, with no label and type 2.
            c.addPhone(String.valueOf(numbers.get(i)), null, 2);
        }
        return c;
    }

    /** The request form of contacts: id, name, phones and e-mails of each. */
    public static JsonArray toJsonArray(Contact[] contacts) {
        JsonArray array = new JsonArray();
        // A null array gives an empty JsonArray.
        for (int i = 0; contacts != null && i < contacts.length; i++) {
            Contact c = contacts[i];
            JsonObject o = new JsonObject();
            o.put("contact_id", c.contactId);
            // The display name falls back to the network name when the full name is empty.
            o.put("name", c.getDisplayName());
            JsonArray numbers = new JsonArray();
            for (Contact$Phone phone : c.phones) {
                numbers.add(phone.number);
            }
            o.put("phone_number", numbers);
            JsonArray mails = new JsonArray();
            for (Contact$EMail mail : c.emails) {
                mails.add(mail.address);
            }
            o.put("email", mails);
            array.add(o);
        }
        return array;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The seven longs pack the booleans as 1 or 0 and widen type. createFromParcel reads them
        // back by position, so a new field must be added at the same index on both sides.
        out.writeLongArray(new long[] {contactId, rawContactId, uid, userId, type, hasPhoto ? 1 : 0, needPhotoUpdate ? 1 : 0});
        out.writeStringArray(new String[] {name, firstName, lastName, fullName, headUrl, hdHeadUrl, photoUrl,
                photoPath, homepage, birthday, company, note, requestExtra, key, localKey});
        // Each list is written as a count, then one string array per entry; phone and e-mail types
        // travel as decimal text.
        out.writeInt(phones.size());
        for (Contact$Phone p : phones) {
            out.writeStringArray(new String[] {p.number, p.label, String.valueOf(p.type)});
        }
        out.writeInt(emails.size());
        for (Contact$EMail m : emails) {
            out.writeStringArray(new String[] {m.address, m.label, String.valueOf(m.type)});
        }
        out.writeInt(ims.size());
        for (Contact$IM im : ims) {
            out.writeStringArray(new String[] {im.account, im.protocol});
        }
    }

    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            // Starting from a new Contact means the lists already exist before entries are
            // appended.
            Contact c = new Contact();
            long[] n = in.createLongArray();
            c.contactId = n[0];
            c.rawContactId = n[1];
            c.uid = n[2];
            c.userId = n[3];
            c.type = (int) n[4];
            // Only the value 1 is read back as true.
            c.hasPhoto = n[5] == 1;
            c.needPhotoUpdate = n[6] == 1;
            String[] s = in.createStringArray();
            c.name = s[0];
            c.firstName = s[1];
            c.lastName = s[2];
            c.fullName = s[3];
            c.headUrl = s[4];
            c.hdHeadUrl = s[5];
            c.photoUrl = s[6];
            c.photoPath = s[7];
            c.homepage = s[8];
            c.birthday = s[9];
            c.company = s[10];
            c.note = s[11];
            c.requestExtra = s[12];
            c.key = s[13];
            c.localKey = s[14];
            // Counts are read in the order they were written: phones, then e-mails, then IMs.
            for (int i = in.readInt(); i > 0; i--) {
                String[] p = in.createStringArray();
                // The type text is turned back into an int; writeToParcel wrote it with
                // String.valueOf.
                c.addPhone(p[0], p[1], Integer.parseInt(p[2]));
            }
            for (int i = in.readInt(); i > 0; i--) {
                String[] m = in.createStringArray();
                c.addEmail(m[0], m[1], Integer.parseInt(m[2]));
            }
            for (int i = in.readInt(); i > 0; i--) {
                String[] im = in.createStringArray();
                c.ims.add(new Contact$IM(im[0], im[1]));
            }
            return c;
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
