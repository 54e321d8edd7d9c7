/*
 * Describes a person by name, icon, uri, key and two flags, convertible to and from a Bundle under
 * the string keys used below. When either key is set, equality and hashing use the key alone; when
 * both keys are null they use the name's text, the uri and both flags, never the icon.
 */
package unnamed;

import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

import java.util.Objects;

public final class Person {
    public IconCompat icon;
    public boolean isBot;
    public boolean isImportant;
    public String key;
    public CharSequence name;
    public String uri;

    public static Person fromBundle(Bundle bundle) {
        Bundle iconBundle = bundle.getBundle("icon");
        CharSequence nameValue = bundle.getCharSequence("name");
        // A missing icon entry leaves icon null; missing booleans read as false and missing
        // strings as null.
        IconCompat iconCompat = iconBundle != null ? IconCompat.createFromBundle(iconBundle) : null;
        String uriValue = bundle.getString("uri");
        String keyValue = bundle.getString("key");
        boolean bot = bundle.getBoolean("isBot");
        boolean important = bundle.getBoolean("isImportant");
        Person person = new Person();
        person.name = nameValue;
        person.icon = iconCompat;
        person.uri = uriValue;
        person.key = keyValue;
        person.isBot = bot;
        person.isImportant = important;
        return person;
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("name", this.name);
        IconCompat iconCompat = this.icon;
        // A null icon is stored as a null bundle, which fromBundle reads back as no icon.
        bundle.putBundle("icon", iconCompat != null ? iconCompat.toBundle() : null);
        bundle.putString("uri", this.uri);
        bundle.putString("key", this.key);
        bundle.putBoolean("isBot", this.isBot);
        bundle.putBoolean("isImportant", this.isImportant);
        return bundle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof Person) {
            Person person = (Person) obj;
            String ownKey = this.key;
            String otherKey = person.key;
            if (ownKey == null && otherKey == null) {
                // Names are compared as strings, so styled and plain text with the same characters
                // match, and a null name matches the text "null".
                return Objects.equals(Objects.toString(this.name), Objects.toString(person.name)) && Objects.equals(this.uri, person.uri) && Boolean.valueOf(this.isBot).equals(Boolean.valueOf(person.isBot)) && Boolean.valueOf(this.isImportant).equals(Boolean.valueOf(person.isImportant));
            }
            // Here at least one key is set, so a person with a key never equals one without.
            return Objects.equals(ownKey, otherKey);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String ownKey = this.key;
        // Mirrors equals: persons with a key hash by that key, others by the same fields equals
        // compares.
        return ownKey != null ? ownKey.hashCode() : Objects.hash(Objects.toString(this.name), this.uri, Boolean.valueOf(this.isBot), Boolean.valueOf(this.isImportant));
    }
}
