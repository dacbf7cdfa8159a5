// Stands for the backend's map arithmetic: distances, point-in-area tests on the GeoJSON service areas,
// positions and headings along a line, and the encoded polyline format the app decodes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Geo {

    private static final double EARTH_RADIUS_M = 6371000.0;

    private Geo() {
    }

    /** Great-circle distance in meters. */
    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    /** Initial bearing in degrees from the first point to the second, 0 to 360. */
    static double bearing(double lat1, double lng1, double lat2, double lng2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dLng = Math.toRadians(lng2 - lng1);
        double y = Math.sin(dLng) * Math.cos(phi2);
        double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLng);
        return (Math.toDegrees(Math.atan2(y, x)) + 360.0) % 360.0;
    }

    /**
     * The outer ring of every Polygon and MultiPolygon feature of a GeoJSON FeatureCollection, each
     * as an array of [longitude, latitude] positions.
     */
    static List<double[][]> rings(JsonObject featureCollection) {
        List<double[][]> rings = new ArrayList<>();
        for (JsonElement feature : featureCollection.getAsJsonArray("features")) {
            JsonObject geometry = feature.getAsJsonObject().getAsJsonObject("geometry");
            String type = geometry.get("type").getAsString();
            JsonArray coordinates = geometry.getAsJsonArray("coordinates");
            if ("Polygon".equals(type)) {
                rings.add(ring(coordinates.get(0).getAsJsonArray()));
            } else if ("MultiPolygon".equals(type)) {
                for (JsonElement polygon : coordinates) {
                    rings.add(ring(polygon.getAsJsonArray().get(0).getAsJsonArray()));
                }
            }
        }
        return rings;
    }

    private static double[][] ring(JsonArray positions) {
        double[][] ring = new double[positions.size()][];
        for (int i = 0; i < ring.length; i++) {
            JsonArray position = positions.get(i).getAsJsonArray();
            ring[i] = new double[]{position.get(0).getAsDouble(), position.get(1).getAsDouble()};
        }
        return ring;
    }

    /** True when the point lies inside any of the rings (even-odd rule on longitude/latitude). */
    static boolean inside(double lat, double lng, List<double[][]> rings) {
        for (double[][] ring : rings) {
            boolean in = false;
            for (int i = 0, j = ring.length - 1; i < ring.length; j = i++) {
                double xi = ring[i][0], yi = ring[i][1], xj = ring[j][0], yj = ring[j][1];
                if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                    in = !in;
                }
            }
            if (in) {
                return true;
            }
        }
        return false;
    }

    /** The Point of a position as GeoJSON: coordinates are [longitude, latitude]. */
    static JsonObject point(double lat, double lng) {
        JsonObject point = new JsonObject();
        point.addProperty("type", "Point");
        point.add("coordinates", position(lat, lng));
        return point;
    }

    static JsonArray position(double lat, double lng) {
        JsonArray position = new JsonArray();
        position.add(lng);
        position.add(lat);
        return position;
    }

    /** Google's encoded polyline of a list of {latitude, longitude} points, 5 decimal places. */
    static String encode(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}
