package unnamed

import android.content.Context
import android.os.StatFs
import androidx.fragment.app.FragmentActivity
import java.io.File

/** The block size of the cache root's file system; fails when it differs from [expectedBytes] (-1: any). */
class BlockSizeSystemCheck(ctx: Context, label: CheckLabel) : SystemCheck(ctx, label) {

    var expectedBytes = -1L

    override fun runCheck(f: FragmentActivity, target: File): SystemCheckResult {
        val blockSize = StatFs(target.absolutePath).blockSizeLong
        label = CheckLabel("$blockSize bytes")
        return if (expectedBytes < 0 || blockSize == expectedBytes) SystemCheckResult.Ok else SystemCheckResult.Error
    }
}
