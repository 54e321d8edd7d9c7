/*
 * Static helpers for API 28 Notification calls: marking an action as having no semantic action,
 * attaching a person, and turning the app's Person into a platform android.app.Person.
 */
package unnamed;

import android.app.Notification;

/** API 28 notification calls. */
public final class NotificationApi28 {

    public static void setSemanticAction(Notification.Action.Builder builder) {
        builder.setSemanticAction(Notification.Action.SEMANTIC_ACTION_NONE);
    }

    public static void addPerson(Notification.Builder builder, android.app.Person person) {
        builder.addPerson(person);
    }

    public static android.app.Person toAndroidPerson(Person person) {
        // Each field of the app's Person is copied onto the platform builder; a null icon stays
        // null instead of going through toIcon.
        return new android.app.Person.Builder()
                .setName(person.name)
                .setIcon(person.icon != null ? person.icon.toIcon() : null)
                .setUri(person.uri)
                .setKey(person.key)
                .setBot(person.isBot)
                .setImportant(person.isImportant)
                .build();
    }
}
