/*
 * Holds three unrelated Callables in one class, chosen by the int a: kind 0 queries the work
 * database for an id, kind 1 loads through LottieCompositionFactory.b from a context, a name and
 * an extra string, and any other kind calls ReactHostImpl.N with a name and an exception. Fields
 * c, b and d hold the target, the string and the Serializable payload, and each is cast for its
 * kind only when call runs.
 */
package androidx.work.impl;

import android.content.Context;

import com.airbnb.lottie.LottieCompositionFactory;
import com.facebook.react.runtime.ReactHostImpl;

import model.WorkQueryDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class o_2 implements Callable {
    public final int a;
    public final Object c;
    public final Serializable d;
    public final String b;

    /**
     * Always builds kind 0; call fills the given list, so a caller holding that list sees the rows
     * found after call returns.
     */
    public o_2(p_2 owner, ArrayList collected, String id) {
        this.a = 0;
        this.c = owner;
        this.d = collected;
        this.b = id;
    }

    @Override
    public final Object call() {
        switch (this.a) {
            case 0:
                {
                    WorkDatabase workDatabase = ((p_2) this.c).e;
                    WorkQueryDao dao = workDatabase.h();
                    String id = this.b;
                    // Rows from findAll are appended to the list rather than replacing it, so
                    // running the callable twice adds the same rows twice.
                    ArrayList list = dao.findAll(id);
                    ((ArrayList) this.d).addAll(list);
                    // The returned value comes from a second DAO, g(), queried with the same id.
                    return workDatabase.g().i(id);
                }
            case 1:
                {
                    String extra = (String) this.d;
                    return LottieCompositionFactory.b((Context) this.c, this.b, extra);
                }
            default:
                {
                    Exception exception = (Exception) this.d;
                    return ReactHostImpl.N((ReactHostImpl) this.c, this.b, exception);
                }
        }
    }

    /**
     * Passing kind 0 here requires an ArrayList as the serializable and a p_2 target; otherwise
     * call fails with ClassCastException.
     */
    public o_2(Object target, String name, Serializable serializable, int kind) {
        this.a = kind;
        this.c = target;
        this.b = name;
        this.d = serializable;
    }
}
