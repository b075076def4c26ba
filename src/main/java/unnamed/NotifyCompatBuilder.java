/*
 * Gathers the title, text, intent, category, style, actions and flags, then build makes a platform
 * Notification on channelId. The notification field carries only the small icon and the flags;
 * everything else comes from the public fields and the collected actions, so they must be set
 * before build. safeText caps text that callers pass in.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;

import java.util.ArrayList;
import java.util.List;

/** Collects a notification's parts, then builds it through NotificationHelper.newNotificationBuilder. */
public final class NotifyCompatBuilder {
    private static final int MAX_TEXT_LENGTH = 5 * 1024;

    private final Context context;
    private final String channelId;
    private final List<Notification.Action> actions = new ArrayList<>();
    private BigTextStyleCompat style;
    /** Carries the icon and flags of the notification to build. */
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public String category;

    public NotifyCompatBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public void setStyle(BigTextStyleCompat style) {
        this.style = style;
    }

    public void setFlag(int mask, boolean on) {
        // Example: setFlag(Notification.FLAG_AUTO_CANCEL, true) followed by false leaves flags as
        // they were, since clearing ANDs with the inverted mask.
        if (on) notification.flags |= mask;
        else notification.flags &= ~mask;
    }

    public void addAction(CharSequence title, PendingIntent intent) {
        // Each action is built without an icon, from its title and intent only.
        actions.add(new Notification.Action.Builder((Icon) null, title, intent).build());
    }

    public Notification build() {
        Notification.Builder builder = NotificationHelper.newNotificationBuilder(context, channelId)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setCategory(category);
        if (style != null) builder.setStyle(new Notification.BigTextStyle().bigText(style.bigText));
        for (Notification.Action action : actions) builder.addAction(action);
        Notification built = builder.build();
        // OR-ing keeps any flags the platform builder set and adds the ones set here; a flag
        // cleared here can't remove one the builder set.
        built.flags |= notification.flags;
        return built;
    }

    /** Null stays null; longer text is cut to 5,120 characters. */
    public static CharSequence safeText(CharSequence text) {
        if (text == null || text.length() <= MAX_TEXT_LENGTH) return text;
        // Example: a 6,000-character text keeps its first 5,120 characters.
        return text.subSequence(0, MAX_TEXT_LENGTH);
    }
}
