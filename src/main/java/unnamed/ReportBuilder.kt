package unnamed

/** Plain-text report of the system check: rows (1 title, 2 section) and lines. */
class ReportBuilder(capacity: Int) {

    val builder = StringBuilder(capacity)

    fun addRow(level: Int, text: String) {
        builder.append(if (level == 1) "# " else "## ").append(text).append('\n')
    }

    fun addLine(text: String) {
        builder.append(text).append('\n')
    }
}
