package unnamed

import org.json.JSONObject

/** A value that is stored as JSON. */
interface JSONConvertible {
    fun toJSON(): JSONObject
}
