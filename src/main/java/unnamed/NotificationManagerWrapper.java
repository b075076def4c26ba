/*
 * Routes notify and cancel through the system NotificationManager by tag and id, and reads which
 * notification listeners the user has enabled. The tag and the id must both match between notify
 * and cancel for the cancel to remove the same notification.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

import java.util.LinkedHashSet;
import java.util.Set;

/** Wraps the NotificationManager. */
public final class NotificationManagerWrapper {
    public final NotificationManager notificationManager;

    public NotificationManagerWrapper(Context context) {
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void notify(String tag, int id, Notification notification) {
        notificationManager.notify(tag, id, notification);
    }

    public void cancel(String tag, int id) {
        notificationManager.cancel(tag, id);
    }

    /** Packages of the enabled notification listeners. */
    public static Set<String> listenerPackages(Context context) {
        // LinkedHashSet keeps the setting's order and folds two listeners from one package into
        // one entry.
        Set<String> packages = new LinkedHashSet<>();
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (flat == null) return packages;
        // The setting holds flattened component names separated by colons, such as
        // com.other/.Listener; entries that don't unflatten, including the empty string of a blank
        // setting, are skipped.
        for (String name : flat.split(":")) {
            ComponentName component = ComponentName.unflattenFromString(name);
            if (component != null) packages.add(component.getPackageName());
        }
        return packages;
    }
}
