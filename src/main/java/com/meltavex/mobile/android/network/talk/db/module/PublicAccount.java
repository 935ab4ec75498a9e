/*
 * Stores public accounts keyed by account_id and keeps a static in-memory set of their ids. Before
 * a new save, onBeginSave takes over the id and activation flag of any stored row with the same
 * account_id, then sends an activation request if the account is not yet activated. After a new
 * save, a matching Contact of type PUBLIC_ACCOUNT is written. Every save adds the id to
 * PUBLIC_ACCOUNTS, and onCreate also fills the set from all stored rows.
 */
package com.meltavex.mobile.android.network.talk.db.module;

import com.meltavex.mobile.android.network.talk.actions.action.responsable.IqNodeMessage;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.PublicAccountActivation;
import com.meltavex.mobile.android.network.talk.db.ContactType;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.db.orm.annotation.Column;
import com.meltavex.mobile.android.network.talk.db.orm.annotation.Table;

import java.util.HashSet;
import java.util.List;

@Table("public_account")
public class PublicAccount extends Model {
    /**
     * Holds account ids only; this class adds entries but never removes them.
     */
    public final static HashSet PUBLIC_ACCOUNTS = new HashSet();
    @Column(value = "account_id", unique = true, notNull = true)
    public String accountId;

    @Column(value = "account_name", notNull = true)
    public String accountName;

    @Column(value = "headurl")
    public String headUrl;

    @Column(value = "mainurl")
    public String mainUrl;

    @Column(value = "desc")
    public String desc;

    @Column(value = "type")
    public int type = 1;

    @Column(value = "follow_count")
    public Long followCount = 0L;

    @Column(value = "actived")
    public boolean hasActived = false;

    @Column(value = "command")
    public String command = "";

    @Column(value = "action")
    public String action = "";

    @Override
    public void onBeginSave(final boolean isNew) {
        super.onBeginSave(isNew);
        if (isNew) {
            // Taking over the stored row's id ties a freshly built object with a known account_id
            // to that row, and its activation flag is carried over so an active account is not
            // activated again.
            final PublicAccount account = Model.load(PublicAccount.class, "account_id = ?", this.accountId);
            if (account != null) {
                this.setId(account.getId());
                this.hasActived = account.hasActived;
            }
        }
        if (!this.hasActived && isNew) {
            // The flag is set before the request is sent, so this save stores it as activated; a
            // failure reported through the callback clears it and saves again.
            this.hasActived = true;
            final IqNodeMessage iqNodeMessage = new IqNodeMessage(PublicAccountActivation.buildActivationIq(this), new PublicAccountActivation()) {
                @Override
                public void onStatusChanged(final int status) {
                    super.onStatusChanged(status);
                    switch (status) {
                        // activation failed: allow a later retry
                        case 3:
                        case 5:
                        {
                            PublicAccount.this.hasActived = false;
                            // This second save runs later, from the status callback, outside the
                            // save that sent the request.
                            PublicAccount.this.save();
                            break;
                        }
                    }
                }
            };
            iqNodeMessage.send();
        }
    }

    @Override
    public void onAfterSave(final boolean isNew) {
        super.onAfterSave(isNew);
        if (isNew) {
            // The contact is built from the account's id, name and head URL, and its type is
            // forced to PUBLIC_ACCOUNT before it is saved.
            final Contact contact = Contact.getContact(this.accountId, this.accountName, this.headUrl);
            contact.contactType = ContactType.PUBLIC_ACCOUNT;
            contact.save();
        }
        // Runs on every save, new or not; the set ignores an id it already holds.
        PublicAccount.PUBLIC_ACCOUNTS.add(accountId);
    }

    @Override
    protected void onCreate() {
        final List<PublicAccount> list = Model.all(PublicAccount.class);
        for (final PublicAccount publicAccount : list) {
            PublicAccount.PUBLIC_ACCOUNTS.add(publicAccount.accountId);
        }
    }

    @Override
    public String toString() {
        return "PublicAccount{" + "accountId='" + accountId + '\'' + ", accountName='" + accountName + '\'' + ", headUrl='" + headUrl + '\'' + ", mainUrl='"
                + mainUrl + '\'' + ", desc='" + desc + '\'' + ", type=" + type + ", followCount=" + followCount + ", command='" + command + '\'' + '}';
    }
}
