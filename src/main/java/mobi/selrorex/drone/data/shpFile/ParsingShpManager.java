/*
 * Turns a shapefile, read by ShapeFile from three File arguments, into one KmlImportMission per
 * shape record. parsingShpToMission picks a branch from the file's single shape type: point,
 * multipoint, polyline or polygon. It then builds point, line or polygon lists, creating each
 * GeoPoint from the shape's second coordinate first and its first coordinate second.
 * getShpImportMission wraps each record's lists with a name that getMissionName reads from the DBF
 * column called NAME, decoded from GBK. The name of the third File argument becomes the file name
 * of every mission.
 */
package mobi.selrorex.drone.data.shpFile;

import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import mobi.selrorex.drone.data.shpFile.diewald_shapeFile.files.shp.shapeTypes.ShpMultiPoint;
import mobi.selrorex.drone.data.shpFile.diewald_shapeFile.files.shp.shapeTypes.ShpPoint;
import mobi.selrorex.drone.data.shpFile.diewald_shapeFile.files.shp.shapeTypes.ShpPolyLine;
import mobi.selrorex.drone.data.shpFile.diewald_shapeFile.files.shp.shapeTypes.ShpPolygon;
import mobi.selrorex.drone.data.shpFile.diewald_shapeFile.files.shp.shapeTypes.ShpShape;
import mobi.selrorex.drone.data.shpFile.diewald_shapeFile.shapeFile.ShapeFile;

import org.jetbrains.annotations.NotNull;

import unnamed.GeoPoint;
import unnamed.KmlImportPolygon;
import unnamed.KmlImportShapes;
import unnamed.KmlImportMission;
import unnamed.KmlImportLine;
import unnamed.KmlImportPoint;

public class ParsingShpManager {
    /**
     * getMissionName returns the literal "UNKNOWN" as its fallback, and Java interns string
     * literals, so the identity check in getShpImportMission matches that fallback against this
     * field.
     */
    private final String unKnown = "UNKNOWN";

    //获取MissionName
    private static String getMissionName(ShapeFile shapeFile, int int_shapeNum) throws UnsupportedEncodingException {
        // The attributes of shape int_shapeNum are read from DBF row int_shapeNum, which works
        // only when the record count matches the shape count; if they differ, every shape gets the
        // fallback name.
        int fieldCount = shapeFile.getDBF_fieldCount();
        int recordCount  = shapeFile.getDBF_recordCount();
        if(recordCount!=shapeFile.getSHP_shape().size()){
            return "UNKNOWN";
        }
        String missionName = "UNKNOWN";
        // Every field is scanned, and the name match is exact and case-sensitive after trimming,
        // so "Name" does not match; if several fields decode to "NAME", the last one's value is
        // used.
        for (int i = 0; i < fieldCount; i ++) {
            String fieldName = shapeFile.getDBF_field(i).getName();
            // DBF text is read as ISO-8859-1; re-decode the raw bytes as GBK
            String str = new String(fieldName.getBytes("ISO-8859-1"), "gbk").trim();
            if(str.equals("NAME")){
                String record = shapeFile.getDBF_record(int_shapeNum, i);
                String name = new String(record.getBytes("ISO-8859-1"), "gbk");
                // An empty value gives the fallback, but a value made only of spaces passes this
                // check and becomes "" after trimming.
                if(!TextUtils.isEmpty(name)){
                    name = name.trim();
                    missionName=name;
                } else {
                    missionName = "UNKNOWN";
                }
            }
        }
        return missionName;
    }


    // mission数据封装
    @NotNull
    private KmlImportMission getShpImportMission(File importFile, ShapeFile shapeFile, int int_shapeNum, List<KmlImportPoint> kmlPoints, List<KmlImportLine> kmlLines, List<KmlImportPolygon> kmlPolygons) throws UnsupportedEncodingException {
        //图形集合数据封装
        KmlImportShapes kmlImportShapes = new KmlImportShapes();
        // The caller fills the lists for its shape type; for example, a point shape arrives with
        // empty line and polygon lists.
        kmlImportShapes.setPoints( kmlPoints);
        kmlImportShapes.setLines(kmlLines);
        kmlImportShapes.setPolygons(kmlPolygons);
        kmlImportShapes.setFileName(importFile.getName());
        //Mission数据封装
        KmlImportMission mission = new KmlImportMission();
        String missionName = getMissionName(shapeFile,int_shapeNum);
        // This is true only for the interned fallback literal, so a shape with no usable name at
        // index 3 becomes "UNKNOWN_3", which keeps fallback names distinct; a DBF value that is
        // literally "UNKNOWN" is a newly built String and keeps its text.
        if(missionName==unKnown){
            missionName = missionName+"_"+int_shapeNum;
        }
        mission.setName(missionName);
        // The description is always empty, and the file name repeats the one set on the shapes
        // object.
        mission.setDescription("");
        mission.setFileName(importFile.getName());
        mission.setShapes(kmlImportShapes);
        return mission;
    }


    public List<KmlImportMission> parsingShpToMission(File above_file, File above_archive, File above_archive2) throws Exception {
        // READ() parses the files, and any exception from reading or decoding propagates to the
        // caller, so a bad file yields no partial list.
        final ShapeFile shapeFile = new ShapeFile(above_file, above_archive, above_archive2).READ();
        // A shapefile holds one shape type, so the casts inside each branch depend on every record
        // matching the type checked here.
        final ShpShape.Type shapeType = shapeFile.getSHP_shapeType();

        final int int_maxShapes;

        // Each point record becomes its own mission holding exactly one point.
        if (shapeType.isTypeOfPoint()) {
            List<KmlImportMission> missions = new ArrayList<>();
            final ArrayList<ShpShape> list = shapeFile.getSHP_shape();
            int_maxShapes = list.size();

            for (int int_shapeNum = 0; int_shapeNum < int_maxShapes; int_shapeNum++) {
                final ShpPoint shape = (ShpPoint) list.get(int_shapeNum);
                final double[] point = shape.getPoint();

                final double coordinates[] = new double[2];
                coordinates[0] = point[0];
                coordinates[1] = point[1];

                KmlImportPoint kmlImportPoint = new KmlImportPoint();
                List<KmlImportPoint> kmlPoints = new ArrayList<>();
                List<KmlImportPolygon> kmlPolygons = new ArrayList<>();
                List<KmlImportLine> kmlLines = new ArrayList<>();
                // The GeoPoint gets the y value (index 1) first and the x value (index 0) second;
                // every branch below uses the same order.
                kmlImportPoint.setPosition(new GeoPoint(coordinates[1], coordinates[0]));
                // An id is the list size before adding, which gives "0", "1" and so on; here the
                // list is new, so the id is always "0".
                kmlImportPoint.setId(kmlPoints.size()+"");
                kmlPoints.add(kmlImportPoint);
                KmlImportMission shpImportMission = getShpImportMission(above_archive2, shapeFile, int_shapeNum, kmlPoints, kmlLines, kmlPolygons);
                missions.add(shpImportMission);
            }

            return missions;
        } else if (shapeType.isTypeOfMultiPoint()) {
            List<KmlImportMission> missions = new ArrayList<>();
            final ArrayList<ShpShape> list2 = shapeFile.getSHP_shape();
            int_maxShapes = list2.size();

            for (int int_shapeNum = 0; int_shapeNum < int_maxShapes; int_shapeNum++) {
                final ShpMultiPoint shape2 = (ShpMultiPoint) list2.get(int_shapeNum);

                List<KmlImportPoint> kmlPoints = new ArrayList<>();
                List<KmlImportPolygon> kmlPolygons = new ArrayList<>();
                List<KmlImportLine> kmlLines = new ArrayList<>();

                final double[][] points = shape2.getPoints();
                for (int i = 0; i < points.length; ++i) {
                    KmlImportPoint kmlImportPoint = new KmlImportPoint();
                    double coordinate[] = points[i];
                    kmlImportPoint.setPosition(new GeoPoint(coordinate[1], coordinate[0]));
                    kmlImportPoint.setId(kmlPoints.size()+"");
                    kmlPoints.add(kmlImportPoint);
                }
                KmlImportMission shpImportMission = getShpImportMission(above_archive2, shapeFile, int_shapeNum, kmlPoints, kmlLines, kmlPolygons);
                missions.add(shpImportMission);
            }

            return missions;
        } else if (shapeType.isTypeOfPolyLine()) {
            List<KmlImportMission> missions = new ArrayList<>();
            final ArrayList<ShpShape> list3 = shapeFile.getSHP_shape();
            int_maxShapes = list3.size();

            for (int int_shapeNum = 0; int_shapeNum < int_maxShapes; int_shapeNum++) {
                final ShpPolyLine shape3 = (ShpPolyLine) list3.get(int_shapeNum);
                List<KmlImportPoint> kmlPoints = new ArrayList<>();
                List<KmlImportPolygon> kmlPolygons = new ArrayList<>();
                List<KmlImportLine> kmlLines = new ArrayList<>();
                if (shape3.getNumberOfParts() == 1) {

                    final double[][] points2 = shape3.getPoints();
                    KmlImportLine line = new KmlImportLine();
                    // kmlLines is new for each record, so a one-part line always gets id "0".
                    line.setId(kmlLines.size()+"");
                    line.setPoints(new ArrayList<>());

                    for (int i = 0; i < points2.length; ++i) {
                        KmlImportPoint kmlImportPoint = new KmlImportPoint();
                        double coordinate[] = points2[i];
                        kmlImportPoint.setPosition(new GeoPoint(coordinate[1],coordinate[0]));
                        kmlImportPoint.setId(line.getPoints() .size()+"");
                        line.getPoints().add(kmlImportPoint);
                    }
                    kmlLines.add(line);

                } else {
                    // The array is indexed as part, then point, then coordinate. For example,
                    // parts of 4, 2 and 5 points give lines "0", "1" and "2", with point ids 0–3,
                    // 0–1 and 0–4.
                    final double[][][] pointsAs3DArray = shape3.getPointsAs3DArray();

                    for (int k = 0; k < pointsAs3DArray.length; ++k) {
                        final double[][] partPoints = pointsAs3DArray[k];
                        KmlImportLine line = new KmlImportLine();
                        line.setId(kmlLines.size()+"");
                        line.setPoints(new ArrayList<>());

                        for (int l = 0; l < partPoints.length; ++l) {

                            KmlImportPoint kmlImportPoint = new KmlImportPoint();
                            double coordinate[] = partPoints[l];
                            kmlImportPoint.setPosition(new GeoPoint(coordinate[1],coordinate[0]));
                            kmlImportPoint.setId(line.getPoints() .size()+"");
                            line.getPoints().add(kmlImportPoint);
                        }
                        kmlLines.add(line);
                    }
                }
                KmlImportMission shpImportMission = getShpImportMission(above_archive2, shapeFile, int_shapeNum, kmlPoints, kmlLines, kmlPolygons);
                missions.add(shpImportMission);
            }

            return missions;
        } else if (shapeType.isTypeOfPolygon()) {
            List<KmlImportMission> missions = new ArrayList<>();
            final ArrayList<ShpShape> list4 = shapeFile.getSHP_shape();
            int_maxShapes = list4.size();

            for (int int_shapeNum = 0; int_shapeNum < int_maxShapes; int_shapeNum++) {
                final ShpPolygon shape4 = (ShpPolygon) list4.get(int_shapeNum);
                List<KmlImportPoint> kmlPoints = new ArrayList<>();
                List<KmlImportPolygon> kmlPolygons = new ArrayList<>();
                List<KmlImportLine> kmlLines = new ArrayList<>();


                if (shape4.getNumberOfParts() == 1) {
                    final double[][] points3 = shape4.getPoints();

                    KmlImportPolygon polygon = new KmlImportPolygon();

                    polygon.setId(kmlPolygons.size()+"");
                    polygon.setPoints(new ArrayList<>());

                    for (int i = 0; i < points3.length; ++i) {
                        KmlImportPoint kmlImportPoint = new KmlImportPoint();
                        double coordinate[] = points3[i];
                        kmlImportPoint.setPosition(new GeoPoint(coordinate[1],coordinate[0]));
                        // Point ids restart at "0" in each polygon because they come from that
                        // polygon's own list size.
                        kmlImportPoint.setId(polygon.getPoints() .size()+"");
                        polygon.getPoints().add(kmlImportPoint);
                    }
                    kmlPolygons.add(polygon);

                } else {
                    final double[][][] pointsAs3DArray2 = shape4.getPointsAs3DArray();
                    for (int n2 = 0; n2 < pointsAs3DArray2.length; ++n2) {
                        final double[][] partPoints = pointsAs3DArray2[n2];

                        KmlImportPolygon polygon = new KmlImportPolygon();
                        polygon.setId(kmlPolygons.size()+"");
                        polygon.setPoints(new ArrayList<>());
                        for (int n3 = 0; n3 < partPoints.length; ++n3) {
                            KmlImportPoint kmlImportPoint = new KmlImportPoint();
                            double coordinate[] = partPoints[n3];
                            kmlImportPoint.setPosition(new GeoPoint(coordinate[1],coordinate[0]));
                            kmlImportPoint.setId(polygon.getPoints().size()+"");
                            polygon.getPoints().add(kmlImportPoint);
                        }
                        kmlPolygons.add(polygon);

                    }
                }
                KmlImportMission shpImportMission = getShpImportMission(above_archive2, shapeFile, int_shapeNum, kmlPoints, kmlLines, kmlPolygons);
                missions.add(shpImportMission);
            }
            return missions;
        }
         // Shape types that match none of the four checks give an empty list rather than an
         // exception.
         return new ArrayList<>();
    }


}
