/*
 * Picks a random point in a SamplingRegion using a pluggable PointDistribution strategy. sample
 * seeds a java.util.Random from the region's seed when one is present, so the same seed repeats
 * the same point, and otherwise uses an unseeded Random. It passes that Random and the region to
 * the distribution, which draws x and y separately from the region's center and spread.
 */
package unnamed

import android.graphics.PointF
import java.util.Random
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.sin
import kotlin.math.sqrt

class PointSampler {

    fun sample(region: SamplingRegion, distribution: PointDistribution = UniformDistribution): PointF {
        // A null seed gives a fresh unseeded Random, so repeated calls return different points.
        val random = region.seed()?.let { Random(it.toLong()) } ?: Random()
        return distribution.sample(random, region)
    }

    companion object {
        @JvmField
        val defaultPoint = PointF(0.5f, 0.7f)
    }

    object UniformDistribution : PointDistribution {
        override fun sample(random: Random, region: SamplingRegion): PointF {
            // Uniform value in [center - spread, center + spread)
            fun uniformOffset(random: Random, center: Float, spread: Float): Float {
                // For example, center 0.5 and spread 0.1 give values from 0.4 up to but not
                // including 0.6.
                return (center - spread + random.nextDouble() * spread * 2).toFloat()
            }
            return PointF(
                uniformOffset(random,
                    region.center().x,
                    region.spread().x),
                uniformOffset(random,
                    region.center().y,
                    region.spread().y),
            )
        }
    }

    object GaussianDistribution : PointDistribution {

        override fun sample(random: Random, region: SamplingRegion): PointF {
            fun gaussianValue(
                random: Random,
                standard_deviation: Float,
                mean: Float,
            ): Float {
                // The signed remainder is shifted by one, scaled and made positive, which folds it
                // into the range 0 to 1.
                val u1 = abs((random.nextLong() % 100_000 + 1) / 100_000.0)
                val u2 = abs((random.nextLong() % 100_000 + 1) / 100_000.0)

                // Box-Muller transform
                val randStdNormal = sqrt(-2.0 * ln(u1)) * sin(2.0 * Math.PI * u2)

                // Centers in 0.4..0.6 get a normal offset. Lower centers are pushed up and higher
                // ones pushed down by spread times the squared normal value, for example 0.2
                // + 0.05 * 0.25 = 0.2125, and the clamp keeps the result in 0..1.
                return (if (mean in 0.4f..0.6f) {
                    mean + (randStdNormal * standard_deviation)
                } else if (mean < 0.4f) {
                    mean + (standard_deviation * (randStdNormal * randStdNormal))
                } else {
                    mean - (standard_deviation * (randStdNormal * randStdNormal))
                }).coerceIn(0.0, 1.0).toFloat()
            }
            // Here the region's spread is used as the standard deviation.
            return PointF(
                gaussianValue(random,
                    region.spread().x,
                    region.center().x),
                gaussianValue(random,
                    region.spread().y,
                    region.center().y),
            )
        }
    }

    interface PointDistribution {
        fun sample(random: Random, region: SamplingRegion): PointF
    }
}
