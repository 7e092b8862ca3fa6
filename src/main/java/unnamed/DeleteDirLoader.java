/*
 * Coroutine block that deletes the directory tree through FileCopier.delete; kind is stored but
 * does not change what runs.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Launch block (kind 0): deletes a directory tree (the screen's cache folder when it finishes).
 */
public final class DeleteDirLoader implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final File dir;
    public final int kind;

    public DeleteDirLoader(File dir, Continuation<?> continuation, int kind) {
        this.dir = dir;
        this.kind = kind;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // An IOException is only logged, so the coroutine completes normally and its launcher is
        // not told of the failure.
        try {
            FileCopier.delete(dir);
        } catch (IOException e) {
            LogTags.log(e);
        }
        return Unit.INSTANCE;
    }
}
