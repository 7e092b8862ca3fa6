package util

/** Bit tests on the result flags of the start-up task. */
object ResultFlags {

    @JvmStatic
    fun hasFlag(flags: Int, flag: Int): Boolean = flags and flag == flag
}
