/*
 * A suspend lambda that writes one boolean preference in one of two modes chosen by kind. Kind 0
 * puts the key and value into the SharedPreferences of a PrefsHolder and returns the Boolean
 * result of commit. Kind 1 receives a PrefWriter as its coroutine argument, calls write with a
 * PrefKey and returns Unit. invoke builds a fresh copy through create and runs invokeSuspend on
 * that copy.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BooleanPrefSaver extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int kind;
    /**
     * For kind 0 this is the PrefsHolder passed to the constructor. For kind 1 it is the
     * PrefWriter passed to create, and it is null until then.
     */
    public Object receiver;
    public final Object payload;
    public final boolean flag;

    public BooleanPrefSaver(PrefsHolder prefs, String key, boolean value, Continuation continuation) {
        super(2, continuation);
        this.kind = 0;
        this.receiver = prefs;
        this.payload = key;
        this.flag = value;
    }

    public BooleanPrefSaver(PrefKey key, boolean value, Continuation continuation) {
        super(2, continuation);
        this.kind = 1;
        this.payload = key;
        this.flag = value;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // For kind 0, create ignores the scope argument, so only the continuation reaches
                // the new copy.
                return ((BooleanPrefSaver) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((BooleanPrefSaver) create((PrefWriter) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        int i = this.kind;
        boolean z = this.flag;
        Object obj2 = this.payload;
        switch (i) {
            case 0:
                return new BooleanPrefSaver((PrefsHolder) this.receiver, (String) obj2, z, continuation);
            default:
                BooleanPrefSaver booleanPrefSaver = new BooleanPrefSaver((PrefKey) obj2, z, continuation);
                // The writer argument is stored as receiver, so invokeSuspend for kind 1 depends
                // on create having been called first.
                booleanPrefSaver.receiver = obj;
                return booleanPrefSaver;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int i = this.kind;
        boolean z = this.flag;
        Object obj2 = this.payload;
        switch (i) {
            case 0:
                // The suspension marker is fetched but never returned, so both branches finish
                // without suspending.
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(result);
                // Stores the flag synchronously and reports whether the commit succeeded
                return ((PrefsHolder) this.receiver).prefs().edit().putBoolean((String) obj2, z).commit();
            default:
                PrefWriter writer = (PrefWriter) this.receiver;
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(result);
                writer.write((PrefKey) obj2, z);
                return Unit.INSTANCE;
        }
    }
}
