package com.selrobex.riderapp.dynamic.map

import android.graphics.Point
import android.graphics.PointF
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Stateless; all results are fractions of the marker size and may fall outside 0 to 1.
 */
object PopupPositioner {

    /**
     * Construct a point that can be set as an infoWindowAnchor based on where the popup is relative
     * to the marker >>starting from due-north<<.
     *
     * @param markerSize dimensions of the marker bitmap.
     * @param popupSize dimensions of the popup view
     * @param popupOffset offset from the perimeter of the popup
     * @param relativeAngle the angle of the popup relative to the marker, in degrees
     */
    fun computePopupOffset(
            markerSize: Point,
            popupSize: Point,
            popupOffset: Int,
            relativeAngle: Float): PointF {
        // This calculation relies on the visual center of the marker being exactly at its center.
        // All angles navigate as a typical clock face, N -> 0, E -> 90, S -> 180, W -> 270
        val popupWidth = PointF(popupSize).x
        val popupHeight = PointF(popupSize).y
        val markerWidth = PointF(markerSize).x
        val markerHeight = PointF(markerSize).y

        // √2 / 2 ≈ 0.7071, the cosine of 45°, used to project lengths onto the marker's diagonals.
        val diagScaleFactor = (sqrt(2.0) / 2).toFloat()
        // For a popup 200 wide this is 100 × 0.7071 ≈ 70.7.
        val diagOffset = popupWidth / 2 * diagScaleFactor // The length of a line perpendicular from the diagonal of the marker to a corner

        // Each case computes the anchor at its own base angle, which is rotated to the actual angle later
        val anchorAngle: Float
        // Sectors tile the full circle with inclusive starts and exclusive ends, so an angle of
        // exactly 20 falls in the 20 to 70 sector.
        val northAnchor = when {
            (-20).angleRange(20).contains(relativeAngle) -> {
                anchorAngle = 0f
                // To the north of the marker, the popup should be centered along the x-axis and positioned
                // at the bottom of the popup's view along the y-axis
                PointF(
                        (0.5f),
                        (popupOffset + markerHeight + popupHeight) / markerHeight)
            }
            20.angleRange(70).contains(relativeAngle) -> {
                anchorAngle = 45f
                // To the north-east of the marker, the popup's left corner should be anchored to the corner of the
                // marker.
                val cornerOffset = (popupWidth / 2 - popupHeight) * diagScaleFactor
                PointF(
                        ((markerWidth / 2 - cornerOffset) / markerWidth),
                        (popupOffset + markerHeight + popupHeight / diagScaleFactor + cornerOffset) / markerHeight)
            }
            70.angleRange(110).contains(relativeAngle) -> {
                anchorAngle = 90f
                // To the east of the marker, the popup's left edge should be anchored at the marker
                PointF(
                        popupHeight / markerWidth,
                        (popupOffset + markerHeight + popupHeight) / markerHeight)
            }
            110.angleRange(160).contains(relativeAngle) -> {
                anchorAngle = 135f
                // To the south-east of the marker, the popup's top corner stick out the same amount on both
                // sides of the diagonal, ie the popup is centered on the diagonal
                PointF(
                        (0.5f) + diagOffset / markerWidth,
                        (popupOffset + markerHeight + diagOffset) / markerHeight)
            }
            160.angleRange(200).contains(relativeAngle) -> {
                anchorAngle = 180f
                // To the south of the marker, the popup just centers horizontally and is shifted vertically
                // to only intersect with the marker
                PointF(
                        (0.5f),
                        (popupOffset + markerHeight) / markerHeight)
            }
            200.angleRange(250).contains(relativeAngle) -> {
                anchorAngle = 225f
                // To the south-west of the marker, like southeast
                PointF(
                        (0.5f) - diagOffset / markerWidth,
                        (popupOffset + markerHeight + diagOffset) / markerHeight)
            }
            250.angleRange(290).contains(relativeAngle) -> {
                anchorAngle = 270f
                // To the west of the marker
                PointF(
                        1 - popupHeight / markerWidth,
                        (popupWidth / 2 + markerHeight + popupOffset) / markerHeight)
            }
            290.angleRange(340).contains(relativeAngle) -> {
                anchorAngle = 315f
                // To the north-west of the marker,
                val cornerOffset = (popupWidth / 2 - popupHeight) * diagScaleFactor
                PointF(
                        (markerWidth / 2 + cornerOffset) / markerWidth,
                        (popupOffset + markerHeight + popupHeight / diagScaleFactor + cornerOffset) / markerHeight)
            }
            else -> {
                // Reached only when no sector matches, such as a NaN angle; uses the east anchor.
                anchorAngle = 90f
                timber.log.Timber.e("unexpected angle! %f", relativeAngle)
                // This is the same as the 'east' case
                PointF(
                        popupHeight / markerWidth,
                        (popupOffset + markerHeight + popupHeight) / markerHeight)
            }
        }
        // Only the remainder within the sector is rotated: an angle of 100 uses the east anchor at
        // 90 and rotates by -10 degrees.
        val rotationInDegrees = (anchorAngle - relativeAngle)


        return rotateAroundCenter(
                northAnchor,
                Math.toRadians(rotationInDegrees.toDouble()),
                markerHeight / markerWidth)
    }

    /**
     * Rotates about (0.5, 0.5), the marker center in fractional coordinates.
     */
    fun rotateAroundCenter(
            point: PointF,
            angleInRadians: Double,
            aspectRatio: Float): PointF {
        // Works on a copy so the caller's point is not changed.
        val rotatedPoint = PointF(point.x, point.y)

        // Compute the sine/cosine one time
        val markerSin = sin(angleInRadians)
        val markerCos = cos(angleInRadians)
        rotatedPoint.x -= 0.5f
        rotatedPoint.y -= 0.5f
        // x is a fraction of width; dividing by height/width turns it into a fraction of height.
        // For a marker 100 wide and 200 tall, 0.5 becomes 0.25.
        rotatedPoint.x /= aspectRatio // We normalize back to square space
        val rotatedX = rotatedPoint.x * markerCos - rotatedPoint.y * markerSin
        val rotatedY = rotatedPoint.x * markerSin + rotatedPoint.y * markerCos
        // Scales x back into width units and restores the center offset.
        rotatedPoint.x = rotatedX.toFloat() * aspectRatio + 0.5f
        rotatedPoint.y = rotatedY.toFloat() + 0.5f

        return rotatedPoint
    }

}
