/*
 * Feeds GeoJSON through BaseApiProvider.gson and checks how a FeatureCollection sorts its features
 * by geometry type into multipolygons, polygons, points and line strings, together with their
 * properties. It also checks that an unexpected type or an odd position gives an empty or default
 * value instead of an exception.
 */
package com.selrobex.riderapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import com.selrobex.riderapp.models.serialized.LatitudeLongitude;
import com.selrobex.riderapp.networking.api_provider.BaseApiProvider;
import com.selrobex.riderapp.networking.model.FeatureCollection;
import com.selrobex.riderapp.networking.model.LineString;
import com.selrobex.riderapp.networking.model.Point;
import com.selrobex.riderapp.networking.model.Polygon;

import org.junit.Test;

/** The GeoJSON deserializers, through the Gson the app parses server answers with. */
public class GeoJsonDeserializersTest {

    private static FeatureCollection parse(String json) {
        // Single quotes become double quotes so the JSON can be written inside Java strings
        // without escapes; no test value may therefore contain an apostrophe.
        return BaseApiProvider.gson.fromJson(json.replace('\'', '"'), FeatureCollection.class);
    }

    @Test
    public void featureCollectionSortsFeaturesByGeometryWithTheirProperties() {
        // There are five features: a multipolygon carrying default_location, a polygon with a
        // hole, a point, a line string, and a GeometryCollection that no assertion checks but that
        // must parse without failing.
        FeatureCollection collection = parse("{'type':'FeatureCollection','features':["
                + "{'type':'Feature','properties':{'default_location':{'type':'Point','coordinates':[-122.41,37.79]}},"
                + " 'geometry':{'type':'MultiPolygon','coordinates':[[[[-122.4,37.7],[-122.3,37.7],[-122.3,37.8],[-122.4,37.7]]],"
                + "                                                     [[[-122.2,37.7],[-122.1,37.7],[-122.2,37.7]]]]}},"
                + "{'type':'Feature','geometry':{'type':'Polygon','coordinates':[[[1,2],[3,4],[5,6]],[[7,8],[9,10]]]}},"
                + "{'type':'Feature','properties':{'id':'stop-7','color':'ff8800','title':'Main St','indicator':'A','route_id':12},"
                + " 'geometry':{'type':'Point','coordinates':[-122.5,37.6]}},"
                + "{'type':'Feature','properties':{'id':42,'color':'#00ff00','name':'Line A'},"
                + " 'geometry':{'type':'LineString','coordinates':[[-122.5,37.6],[-122.4,37.7]]}},"
                + "{'type':'Feature','geometry':{'type':'GeometryCollection','geometries':[]}}]}");

        // positions are [longitude, latitude]; a multipolygon keeps one polygon per member
        assertEquals(1, collection.getMultiPolygons().size());
        // The multipolygon has two members, so it yields two polygons.
        assertEquals(2, collection.getMultiPolygons().get(0).getPolygons().size());
        // The position [-122.4, 37.7] comes out as latitude 37.7, longitude -122.4: the pair is
        // swapped.
        assertEquals(new LatitudeLongitude(37.7, -122.4),
                collection.getMultiPolygons().get(0).getPolygons().get(0).getLatitudeLongitudes().get(0));
        // The default location is the Point in the first feature's default_location property,
        // [-122.41, 37.79], read as LatLng(37.79, -122.41).
        assertEquals(new LatLng(37.79, -122.41), collection.defaultLocation());

        // a polygon's rings, holes included, become one list of points
        Polygon polygon = collection.getPolygons().get(0);
        // The outer ring has 3 positions and the hole has 2, so the list holds 3 + 2 = 5 points.
        assertEquals(5, polygon.getLatitudeLongitudes().size());
        // The last position [9, 10] becomes latitude 10, longitude 9.
        assertEquals(new LatitudeLongitude(10, 9), polygon.getLatitudeLongitudes().get(4));

        Point stop = collection.getPoints().get(0);
        assertEquals(new LatitudeLongitude(37.6, -122.5), stop.getLatitudeLongitude());
        assertEquals("stop-7", stop.getId());
        // The bare 'ff8800' gains a '#', while the line's '#00ff00' is kept as it is.
        assertEquals("#ff8800", stop.getColorString());
        assertEquals("Main St", stop.getTitle());
        assertEquals("A", stop.getIndicator());
        // The JSON number 12 is read as a Long route id.
        assertEquals(Long.valueOf(12), stop.getRouteId());

        LineString line = collection.getLineStrings().get(0);
        // The point's id is a string and the line's id is a number; each keeps its own type.
        assertEquals(42L, line.getId());
        assertEquals("#00ff00", line.getColorString());
        assertEquals("Line A", line.getName());
        assertEquals(2, line.getLatitudeLongitudes().size());
    }

    @Test
    public void otherTypesAndOddPositionsFallBackInsteadOfFailing() {
        // A top-level object whose type is not FeatureCollection yields an empty collection.
        assertTrue(parse("{'type':'Feature','features':[]}").isEmpty());
        // a position with an altitude is not a [longitude, latitude] pair
        assertEquals(LatitudeLongitude.Companion.getDEFAULT(),
                BaseApiProvider.gson.fromJson("[-122.5,37.6,10]", LatitudeLongitude.class));
        assertEquals(new LatLng(37.6, -122.5), BaseApiProvider.gson.fromJson("[-122.5,37.6]", LatLng.class));
        // A LineString object read as a Point gives the Point default rather than throwing.
        assertEquals(Point.Companion.getDEFAULT(),
                BaseApiProvider.gson.fromJson("{\"type\":\"LineString\",\"coordinates\":[]}", Point.class));
    }
}
