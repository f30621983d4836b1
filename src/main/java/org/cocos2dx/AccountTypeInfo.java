/*
 * Holds the seven fields of an Android AuthenticatorDescription as a plain mutable object and
 * moves them between that class and a Bundle. fromDescription copies each field directly. toBundle
 * and fromBundle write and read the same seven values under keys produced by StringCipher.decode,
 * so a Bundle made by toBundle can be passed back to fromBundle.
 */
package org.cocos2dx;

import android.accounts.AuthenticatorDescription;
import android.os.Bundle;

public class AccountTypeInfo {

    public String type;
    public String packageName;
    public int labelId;
    public int accountPreferencesId;
    public int iconId;
    public int smallIconId;
    public boolean customTokens;

    /**
     * Parameters come in a different order from the field declarations: accountPreferencesId is
     * sixth, after smallIconId, so callers passing arguments by position must follow this
     * signature.
     */
    public AccountTypeInfo(String type, String packageName,
            int labelId, int iconId, int smallIconId,
            int accountPreferencesId, boolean customTokens) {
        this.type = type;
        this.packageName = packageName;
        this.labelId = labelId;
        this.iconId = iconId;
        this.smallIconId = smallIconId;
        this.accountPreferencesId = accountPreferencesId;
        this.customTokens = customTokens;
    }

    public static AccountTypeInfo fromDescription(AuthenticatorDescription description) {
        return new AccountTypeInfo(description.type,  description.packageName,
                description.labelId, description.iconId, description.smallIconId,
                description.accountPreferencesId, description.customTokens);
    }

    public static AccountTypeInfo fromBundle(Bundle dm) {
        // Values are read by position in constructor order. A key missing from the Bundle yields
        // the Bundle defaults: null for the strings, 0 for the ints and false for the boolean.
        return new AccountTypeInfo(
                dm.getString(StringCipher.decode(new byte[]{}, new byte[]{})),
                dm.getString(StringCipher.decode(new byte[]{}, new byte[]{})),
                dm.getInt(StringCipher.decode(new byte[]{}, new byte[]{})),
                dm.getInt(StringCipher.decode(new byte[]{}, new byte[]{})),
                dm.getInt(StringCipher.decode(new byte[]{}, new byte[]{})),
                dm.getInt(StringCipher.decode(new byte[]{}, new byte[]{})),
                dm.getBoolean(StringCipher.decode(new byte[]{}, new byte[]{})));
    }

   public Bundle toBundle() {
        final Bundle dm = new Bundle();
        // One try covers all seven puts, so a ParseException on any key is logged and the method
        // returns a Bundle holding only the entries written before it.
        try {
            dm.putString(StringCipher.decode(new byte[]{}, new byte[]{}), this.type);
            dm.putString(StringCipher.decode(new byte[]{}, new byte[]{}), this.packageName);
            dm.putInt(StringCipher.decode(new byte[]{}, new byte[]{}), this.labelId);
            dm.putInt(StringCipher.decode(new byte[]{}, new byte[]{}), this.iconId);
            dm.putInt(StringCipher.decode(new byte[]{}, new byte[]{}), this.smallIconId);
            dm.putInt(StringCipher.decode(new byte[]{}, new byte[]{}), this.accountPreferencesId);
            dm.putBoolean(StringCipher.decode(new byte[]{}, new byte[]{}), this.customTokens);
        } catch (ParseException e) {
            Logger2.error(e, StringCipher.decode(new byte[]{}, new byte[]{}));
        }
        return dm;
    }
}
