/*
 * Exercises small helper classes under Robolectric by filling their public fields by hand and then
 * calling the one method under test. The tests cover an indexed iterator, biometric callbacks
 * forwarded to a controller, a boolean preference saver, clearing a view model, a date-plus-format
 * value, animator and action-provider listeners, a file move and won formatting. Popup tests build
 * a real Activity and advance the main looper so that animator callbacks actually fire.
 * PaymentSmsParser.AMOUNT_PATTERN is used only to obtain an object of the needed type.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Bundle;
import android.os.Looper;
import android.view.ActionProvider;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ConcurrentModificationException;
import java.util.NoSuchElementException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Unit;
import kotlinx.coroutines.GlobalScope;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * Robolectric's application context, used for SharedPreferences and for constructing the
     * PopupWindow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The second constructor argument picks what the iterator yields: 1 gives items, 0 gives an
     * ItemView per slot and 2 gives values.
     */
    @Test
    public void arrayIteratorSkipsEmptySlotsAndChecksChanges() {
        ItemsContainer c = new ItemsContainer();
        c.items = new Object[]{"a", null, "c"};
        c.values = new Object[]{"va", "vb", "vc"};
        c.size = 3;
        ArrayIterator items = new ArrayIterator(c, 1);
        assertEquals("a", items.next());
        // Slot 1 is null, so "c" comes straight after "a".
        assertEquals("c", items.next());
        assertFalse(items.hasNext());
        assertThrows(NoSuchElementException.class, items::next);
        ArrayIterator views = new ArrayIterator(c, 0);
        views.next();
        assertEquals(2, ((ItemView) views.next()).index);
        // Slot 1's value "vb" is skipped as well, so skipping depends on the items array and not
        // on values.
        ArrayIterator values = new ArrayIterator(c, 2);
        values.next();
        assertEquals("vc", values.next());
        // modCount is bumped after the iterator is created, so the iterator must have recorded it
        // at construction.
        ArrayIterator changed = new ArrayIterator(c, 1);
        c.modCount++;
        assertThrows(ConcurrentModificationException.class, changed::next);
        assertFalse(new EmptyIterator().hasNext());
    }

    /**
     * Callbacks are dropped unless the controller is active and not dismissed.
     */
    @Test
    public void biometricEventsReachTheActiveController() {
        BiometricController controller = new BiometricController();
        BiometricAuthCallback callback = new BiometricAuthCallback(new ControllerRef(controller));
        callback.onAuthenticationFailed();
        // An inactive controller leaves even the failure LiveData uncreated.
        assertNull(controller.failureLiveData);

        controller.active = true;
        callback.onAuthenticationError(5, "canceled");
        assertEquals(5, ((AuthErrorResult) controller.errorLiveData.getValue()).code);
        callback.onAuthenticationFailed();
        assertEquals(Boolean.TRUE, controller.failureLiveData.getValue());
        // The two successes differ only in the second constructor argument: with 2 the earlier
        // failure stays TRUE, while with -1 both failure and error are reset to null.
        callback.onAuthenticationSucceeded(new BiometricPrompt.AuthenticationResult(null, 2));
        assertTrue(controller.successLiveData.getValue() instanceof AuthSuccess);
        assertEquals(Boolean.TRUE, controller.failureLiveData.getValue());
        callback.onAuthenticationSucceeded(new BiometricPrompt.AuthenticationResult(null, -1));
        assertNull(controller.failureLiveData.getValue());
        assertNull(controller.errorLiveData.getValue());

        // Once the controller is dismissed, a later error is not posted.
        controller.dismissed = true;
        callback.onAuthenticationError(7, "lockout");
        assertNull(controller.errorLiveData.getValue());
    }

    /**
     * One saver takes a prefs holder plus key and value and returns the Boolean it stored; the
     * other takes a PrefKey, writes through the PrefWriter it is invoked on and returns Unit.
     */
    @Test
    public void booleanPrefSaverWritesThroughBothKinds() {
        SharedPreferences prefs = app.getSharedPreferences("flags", Context.MODE_PRIVATE);
        Object saved = new BooleanPrefSaver(new PrefsHolder(prefs), "secure", true, null).invoke(GlobalScope.INSTANCE, null);
        assertEquals(Boolean.TRUE, saved);
        assertTrue(prefs.getBoolean("secure", false));

        PrefWriter writer = new PrefWriter();
        assertSame(Unit.INSTANCE, new BooleanPrefSaver(new PrefKey("dark"), true, null).invoke(writer, null));
        assertEquals(Boolean.TRUE, writer.values.get("dark"));
    }

    /**
     * onCleared resets size and nulls out the used slots; calling it again on an empty list keeps
     * size 0.
     */
    @Test
    public void clearedViewModelLeavesItsListEmpty() {
        ClearableViewModel model = new ClearableViewModel();
        model.items.elements[0] = "a";
        model.items.elements[1] = "b";
        model.items.size = 2;
        model.onCleared();
        assertEquals(0, model.items.size);
        assertNull(model.items.elements[1]);
        model.onCleared();
        assertEquals(0, model.items.size);
    }

    @Test
    public void dateSelectionChecksAndSavesItsFormat() {
        // Only some format codes are accepted; 3 is rejected with the message checked below.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> new DateSelection(LocalDate.of(1970, 1, 2), 3));
        assertEquals("Invalid format: 3", e.getMessage());
        DateSelection selection = new DateSelection(LocalDate.of(1970, 1, 2), 2);
        Bundle out = new Bundle();
        selection.saveToBundle(out);
        // The date is saved as an epoch day: 1970-01-02 is day 1.
        assertEquals(1L, out.getLong("value"));
        assertEquals(2, out.getInt("format"));
        // equals and hashCode cover both the date and the format, so a different format makes the
        // selections unequal.
        assertEquals(selection, new DateSelection(LocalDate.of(1970, 1, 2), 2));
        assertEquals(selection.hashCode(), new DateSelection(LocalDate.of(1970, 1, 2), 2).hashCode());
        assertFalse(selection.equals(new DateSelection(LocalDate.of(1970, 1, 2), 1)));
        assertEquals("DateSelection{mValue=1970-01-02, mFormat=2}", selection.toString());
    }

    /**
     * Gives the content view a single child so a test can see it removed, and uses the attached
     * parent as the anchor.
     */
    private static PopupHolder popup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        PopupHolder holder = new PopupHolder(new PopupContentView(activity));
        holder.view.addView(new View(activity));
        parent.addView(holder.view);
        holder.anchor = parent;
        return holder;
    }

    /**
     * The view starts INVISIBLE, and idling the main looper for a second lets the 50 ms animation
     * finish and run the listener's end callback.
     */
    private static void animate(PopupHolder holder, VisibilityAnimatorListener listener) {
        holder.view.setVisibility(View.INVISIBLE);
        holder.animator = holder.view.animate().alpha(0.5f).setDuration(50).setListener(listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void visibilityAnimatorShowsOrHidesThePopup() {
        // Kinds 0 and 1 show the view, restore alpha to 1 and drop the animator; kind 0 reaches
        // the holder through an AnimatorHolder and kind 1 is given it directly.
        for (int kind = 0; kind < 2; kind++) {
            PopupHolder holder = popup();
            animate(holder, new VisibilityAnimatorListener(kind, kind == 0 ? new AnimatorHolder(holder) : holder));
            assertEquals(View.VISIBLE, holder.view.getVisibility());
            assertEquals(1f, holder.view.getAlpha(), 0f);
            assertNull(holder.animator);
        }
        PopupHolder holder = popup();
        boolean[] dismissed = {false};
        // Overrides dismiss so the call can be recorded without a real window.
        holder.popup = new PopupWindow(app) {
            @Override
            public void dismiss() {
                dismissed[0] = true;
            }
        };
        // Kind 2 reaches the holder through a PatternHolder; the matcher over an empty string only
        // satisfies the constructor.
        PatternHolder target = new PatternHolder(PaymentSmsParser.AMOUNT_PATTERN.pattern.matcher(""), "");
        target.holder = holder;
        animate(holder, new VisibilityAnimatorListener(2, target));
        // Kind 2 hides the view, dismisses the popup, removes the content's children and drops the
        // animator.
        assertEquals(View.GONE, holder.view.getVisibility());
        assertTrue(dismissed[0]);
        assertEquals(0, holder.view.getChildCount());
        assertNull(holder.animator);
    }

    @Test
    public void visibilityChangeRefreshesTheItemsPopup() {
        boolean[] refreshed = {false};
        PopupController controller = new PopupController() {
            @Override
            public void refresh(boolean force) {
                refreshed[0] = force;
            }
        };
        ActionProvider provider = new ActionProvider(app) {
            @Override
            public View onCreateActionView() {
                return null;
            }

            @Override
            public boolean overridesItemVisibility() {
                return true;
            }
        };
        ActionProviderVisibilityListener listener = new ActionProviderVisibilityListener(new MenuHost(), provider);
        provider.setVisibilityListener(listener);
        // No itemRef has been set yet, so this refresh must change nothing and throw nothing.
        provider.refreshVisibility();
        listener.itemRef = new ItemRef(new MenuItemImpl(controller));
        assertFalse(controller.pending);
        // With an item attached, the visibility change marks the controller pending and forces a
        // refresh.
        provider.refreshVisibility();
        assertTrue(controller.pending);
        assertTrue(refreshed[0]);
    }

    @Test
    public void moveFileReplacesTheTargetAndFormatWonGroupsDigits() throws Exception {
        File dir = Files.createTempDirectory("move").toFile();
        File source = new File(dir, "a");
        File target = new File(dir, "b");
        Files.writeString(source.toPath(), "new");
        Files.writeString(target.toPath(), "old");
        // An existing target is replaced; a second move fails because the source is gone.
        assertTrue(NotificationHelper.moveFile(source, target));
        assertEquals("new", Files.readString(target.toPath()));
        assertFalse(NotificationHelper.moveFile(source, target));
        // Thousands are grouped with commas, followed by 원.
        assertEquals("12,345원", NotificationHelper.formatWon(12345));
    }
}
