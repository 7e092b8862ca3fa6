/*
 * Pointer input handler whose invoke runs one of ten suspendable gesture routines chosen by kind,
 * with target cast to the type that routine needs. Each branch hands a freshly built block and the
 * continuation to a suspending call. The coroutine-suspended marker is passed back unchanged so
 * the caller can resume later; any other result is replaced by rv6.a.
 */
package unnamed;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

public final class SuspendPointerHandler implements PointerInputEventHandler {
    public final int kind;
    public final Object target;

    /**
     * kind and target must match. Any kind outside 0 to 8 falls to the default branch, and a
     * target of the wrong type for its kind throws ClassCastException when invoke runs.
     */
    public SuspendPointerHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(xu4 scope, vy0 continuation) {
        int kind = this.kind;
        l11 suspended = l11.COROUTINE_SUSPENDED;
        Object obj = this.target;
        Object done = rv6.a;
        switch (kind) {
            case 0: {
                Object result = n41.o(scope, new vj((xj) obj, null, 0), continuation);
                return result == suspended ? result : done;
            }
            case 1: {
                vj block = new vj((z90) obj, null, 1);
                Object result = ((d46) scope).c1(block, continuation);
                return result == suspended ? result : done;
            }
            case 2: {
                nq0 node = (nq0) obj;
                // The secondary action is built only when D is true and m0 is non-null; otherwise
                // null fills its slot.
                lq0 secondaryAction = node.D && node.m0 != null ? new lq0(node, 0) : null;
                mq0 pressAction = new mq0(node, null);
                lq0 primaryAction = new lq0(node, 1);
                uh1 ignored = p76.a;
                Object result = j51.u(new w9(scope, pressAction, secondaryAction, null, primaryAction, null, 9), continuation);
                if (result != suspended) {
                    result = done;
                }
                return result == suspended ? result : done;
            }
            case 3: {
                nc6 state = (nc6) obj;
                // Passes the state's z and y fields straight to tz3.f together with the scope.
                Object result = tz3.f(scope, state.z, state.y, continuation);
                return result == suspended ? result : done;
            }
            case 4: {
                Object result = j51.u(new zv2(scope, (ln4) obj, null, 6), continuation);
                return result == suspended ? result : done;
            }
            case 5: {
                zc5 block = new zc5((r62) obj, null, 1);
                Object result = ((d46) scope).c1(block, continuation);
                return result == suspended ? result : done;
            }
            case 6: {
                Object result = n41.o(scope, new cg3((k16) obj, null, 3), continuation);
                return result == suspended ? result : done;
            }
            case 7: {
                // Builds a function reference to g96's tryShowContextMenu, bound to the target,
                // and passes it into the zc5 block.
                q1 showMenu = new q1(1, (g96) obj, g96.class, "tryShowContextMenu", "tryShowContextMenu-k-4lQ0M(J)V", 0, 6);
                Object result = n41.o(scope, new zc5(showMenu, null, 0), continuation);
                if (result != suspended) {
                    result = done;
                }
                return result == suspended ? result : done;
            }
            case 8: {
                Object result = j51.u(new sa6((ta6) obj, scope, null, 0), continuation);
                return result == suspended ? result : done;
            }
            default: {
                y96 state = (y96) obj;
                Object result = j51.u(new tp(scope, state, null), continuation);
                if (result != suspended) {
                    result = done;
                }
                return result == suspended ? result : done;
            }
        }
    }
}
