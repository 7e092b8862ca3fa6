/*
 * Forwards opening and closing of a source file to another SystemCheck, built by reflection from
 * the application context. openSource creates that delegate and hands the call on to it.
 * closeSource reuses the same delegate, so it needs a prior openSource that got as far as
 * assigning it. A reflection failure, or an instance that is not a SystemCheck, yields
 * SystemCheckResult.Error instead of an exception.
 */
package com.miberen.mapapp.df

import android.content.Context
import androidx.fragment.app.FragmentActivity
import unnamed.SystemCheck
import unnamed.SystemCheckResult
import java.io.File

/**
 * SystemCheck that delegates the real handling to an implementation that is loaded by reflection.
 *
 */
class DFReflectionSystemCheck protected constructor() : SystemCheck(null, null) {

    /**
     * Assigned only inside openSource; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var delegate: SystemCheck

    override fun openSource(activity: FragmentActivity, source: File): SystemCheckResult {
        try {
            val cls = Class.forName(null)
            val constr = cls.getConstructor(Context::class.java)
            val newInst = constr.newInstance(activity.applicationContext)
            // Only a SystemCheck instance becomes the delegate; anything else falls through to
            // Error.
            if (null != newInst && newInst is SystemCheck) {
                delegate = newInst
                return newInst.openSource(activity, source)
            }
            return SystemCheckResult.Error
        } catch (e: Exception) {
            return SystemCheckResult.Error
        }
    }

    override fun closeSource(activity: FragmentActivity, source: File) {
        // Relies on the delegate stored by an earlier openSource.
        delegate.closeSource(activity, source)
    }
}
