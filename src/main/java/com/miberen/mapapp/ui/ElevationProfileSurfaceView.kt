/*
 * Draws an elevation profile on a SurfaceView from a background render thread. The surface
 * callbacks create the thread, start it once the size is known, and stop and join it on
 * destruction. Each frame the thread rebuilds the line and fill paths only when profileSegment
 * differs from the segment last drawn, sampling elevations along it from srtmFileCache, then draws
 * both paths.
 */
package com.miberen.mapapp.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.Build
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.core.content.ContextCompat
import com.miberen.mapapp.ColorRes
import com.miberen.mapapp.DimenRes
import util.ElevationProvider
import util.ErrorLog
import util.GeoCalc
import util.PathUtils
import util.ProfileSegmentUtils
import java.io.File
import model.GeoPoint
import model.PixelPoint
import model.ProfileSegment

class ElevationProfileSurfaceView(ctx: Context, attrs: AttributeSet?) : SurfaceView(ctx, attrs),
    SurfaceHolder.Callback {

    private val appContext: Context = ctx.applicationContext

    private val elevationProvider = ElevationProvider()
    private val geoCalc = GeoCalc()

    private val profileCache = ProfileSegmentUtils.ProfileCache()

    /**
     * Must be non-null whenever profileSegment is set, since buildPath dereferences it with !!.
     */
    var srtmFileCache: File? = null
    var profileSegment: ProfileSegment? = null

    private var viewWidth = 0f
    private var viewHeight = 0f
    private var halfHeight = 0f

    private var renderThread: RenderThread? = null

    init {
        holder.addCallback(this)
    }

    /**
     * Stores the size used by toPixel, then sets the run flag before the first start, since run
     * exits at once while the flag is false.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        viewWidth = width.toFloat()
        viewHeight = height.toFloat()
        halfHeight = viewHeight / 2f

        renderThread?.activate()
        // A thread can be started only once, so later size changes only update the dimensions and
        // the flag.
        if (renderThread?.state == Thread.State.NEW) {
            renderThread?.start()
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        renderThread = RenderThread(holder)
    }

    /**
     * Stops the loop and waits for the thread so it no longer draws on a surface being torn down;
     * an interrupted join is logged and the whole sequence retried.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        var retry = true
        while (retry) {
            try {
                renderThread?.setRunning(false)
                renderThread?.join()
                elevationProvider.release()
                retry = false
            } catch (e: InterruptedException) {
                ErrorLog.logException(e)
            }
        }
    }

    private inner class RenderThread(private val holder: SurfaceHolder) : Thread() {

        private val strokePaint = Paint().apply {
            strokeWidth = resources.getDimension(DimenRes.elevation_profile_stroke_width)
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(appContext, ColorRes.elevation_profile_line)
        }

        private val fillPaint = Paint().apply {
            style = Paint.Style.FILL
            color = Color.parseColor("#33126f00")
        }

        private val linePath = Path()
        private val fillPath = Path()

        /**
         * Segment the current paths were built from; compared with profileSegment so unchanged
         * segments are not resampled every frame.
         */
        private var cachedSegment: ProfileSegment? = null

        private val tmpGeoPoint = GeoPoint()
        private val tmpPixelPoint = PixelPoint()

        private var pathLength = 0.0

        /**
         * Elevation that maps to the full view height in toPixel.
         */
        private var elevationScale = 200.0
        @Volatile
        private var running = false

        fun activate() {
            running = true
        }

        fun setRunning(running: Boolean) {
            this.running = running
        }

        private fun buildPath() {
            cachedSegment?.let {
                if (it == profileSegment) {
                    return
                }
            }

            fillPath.reset()
            linePath.reset()

            profileSegment?.let { segment ->
                fillPath.moveTo(0f, viewHeight)

                val startPoint = segment.start
                val endPoint = segment.end
                pathLength = geoCalc.distance(startPoint, endPoint)
                val bearing = geoCalc.bearing(startPoint, endPoint)
                // E.g. a length of 1000 gives steps of 20; the loop condition lets distance reach
                // 1020, so 52 points are sampled, the last one step beyond the segment end.
                val distStep = pathLength / 50.0

                // sample the elevation in steps of 1/50 of the segment length
                var i = 0
                var distance = 0.0
                while (distance <= pathLength + distStep) {
                    profileCache.destinationPoint(startPoint, distance, bearing, tmpGeoPoint)
                    elevationProvider.getElevation(srtmFileCache!!, tmpGeoPoint).let { elevation ->
                        toPixel(distance, elevation, tmpPixelPoint)
                        if (i == 0) {
                            PathUtils.moveTo(linePath, tmpPixelPoint)
                        } else {
                            PathUtils.lineTo(linePath, tmpPixelPoint)
                        }
                        PathUtils.lineTo(fillPath, tmpPixelPoint)
                    }
                    // With a zero-length segment distance would never grow, so the break below
                    // stops after the single sample at distance zero.
                    distance += distStep
                    i++
                    if (distStep <= 0.0) break
                }

                fillPath.lineTo(viewWidth, viewHeight)
                fillPath.close()

                if (cachedSegment == null) {
                    cachedSegment = ProfileSegment()
                }
                cachedSegment!!.set(segment)
            } ?: kotlin.run {
                // Without a segment a flat line across the middle is drawn and the fill path stays
                // empty.
                linePath.moveTo(0f, halfHeight)
                linePath.lineTo(viewWidth, halfHeight)
            }
        }

        private fun toPixel(distance: Double, elevation: Double, point: PixelPoint) {
            // E.g. distance 500 of 1000 on a 400-wide, 300-high view gives x 200; elevation 100
            // gives y 300 - 150 = 150, so higher ground is drawn nearer the top.
            val x = ((distance / pathLength) * viewWidth).toFloat()
            val y = viewHeight - ((elevation / elevationScale) * viewHeight).toFloat()
            point.x = x
            point.y = y
        }

        /**
         * Loops without sleeping while running is set, drawing a frame whenever the surface is
         * valid; lockHardwareCanvas is only available from API 26.
         */
        override fun run() {
            while (running) {
                if (holder.surface.isValid) {
                    buildPath()
                    val canvas: Canvas? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        holder.lockHardwareCanvas()
                    } else {
                        @Suppress("DEPRECATION")
                        holder.lockCanvas()
                    }

                    canvas?.let {
                        // Covers the previous frame with a fixed ARGB colour before drawing the
                        // fill beneath the line.
                        it.drawARGB(0x99, 0x00, 0x00, 0x00)
                        it.drawPath(fillPath, fillPaint)
                        it.drawPath(linePath, strokePaint)
                        holder.unlockCanvasAndPost(it)
                    }
                }
            }
        }
    }
}
