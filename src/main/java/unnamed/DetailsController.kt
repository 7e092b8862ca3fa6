package unnamed

/** A details screen: shows a text or an entry, and reloads. */
interface DetailsController {
    fun showText(text: String)
    fun showEntry(entry: ItemEntry)
    fun onStepDone()
    fun refresh()
}
