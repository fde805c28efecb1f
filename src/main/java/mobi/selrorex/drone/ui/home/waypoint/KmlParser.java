package mobi.selrorex.drone.ui.home.waypoint;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mobi.selrorex.drone.HelperApp;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;

import unnamed.GeoPoint;
import unnamed.KmlImportLine;
import unnamed.KmlImportPoint;
import unnamed.KmlImportPolygon;
import unnamed.KmlImportShapes;
import unnamed.StringDecoder;

/**
 * KML 解析器 —— 将 KML 文档中的 LineString/LinearRing（线）、Polygon（区域）、Point（标记点）
 * 按 Placemark 分组为 {@link KmlImportShapes} 返回。
 *
 * <p>解析结果可通过 Callback 异步获取，也可以同步调用 {@link #parseKmlString(String)}。</p>
 */
public class KmlParser {

    /** 当前组已积累的标记点列表 */
    public List points = new ArrayList();

    /** 当前组已积累的线列表 */
    public List lines = new ArrayList();

    /** 当前组已积累的多边形列表 */
    public List polygons = new ArrayList();

    /** 当前正在填充的分组 */
    public KmlImportShapes currentGroup = null;

    /** 累积所有已完成的 shapes 分组 */
    public List groups = new ArrayList();

    /** 标记是否已经见到过顶层的 {@code <name>} 标签 */
    public boolean documentNameSeen = false;

    // ----------------------------------------------------------------------
    // 公开解析入口
    // ----------------------------------------------------------------------

    /**
     * 异步结果回调接口。
     * <ul>
     *     <li>{@link #onSuccess(List)} — 解析成功，传入 shapes 列表</li>
     *     <li>{@link #onError(Throwable)} — 解析失败或无结果</li>
     * </ul>
     */
    public interface ResultCallback {
        void onSuccess(List<KmlImportShapes> points);
        void onError(Throwable t);
    }

    /**
     * 从 URI 解析 KML 并回调结果。
     *
     * <p>说明：
     * <ul>
     *     <li>若当前调用线程为主线程（{@link Looper#getMainLooper()}），
     *     使用 {@link AsyncTask} 后台解析后在主线程回调：出错或结果为 null 时回调
     *     {@link ResultCallback#onError(Throwable)}，否则回调 {@link ResultCallback#onSuccess(List)}；</li>
     *     <li>否则在当前线程同步解析：出错或结果为空列表时回调
     *     {@link ResultCallback#onError(Throwable)}，否则回调 {@link ResultCallback#onSuccess(List)}。</li>
     * </ul>
     * </p>
     *
     * @param uri      KML 文件 URI
     * @param callback 解析结果或异常的回调
     */
    public void loadFromUriAsync(final Uri uri, final ResultCallback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 主线程：后台执行
            new AsyncTask<Void, Void, List>() {
                private Exception error;
                @Override
                protected List doInBackground(Void... v) {
                    try { return KmlParser.loadUri(KmlParser.this, uri); }
                    catch (Exception e) { error = e; return null; }
                }
                @Override
                protected void onPostExecute(List result) {
                    if (callback == null) { return; }
                    if (error != null) { callback.onError(error); return; }
                    if (result != null) { callback.onSuccess(result); }
                    else { callback.onError(new Exception(StringDecoder.decode("", 201))); }
                }
            }.execute();
        } else {
            // 子线程：同步执行
            try {
                List result = parseUri(uri);
                if (callback == null) return;
                if (!result.isEmpty()) callback.onSuccess(result);
                else callback.onError(new Exception(StringDecoder.decode("", 30)));
            } catch (Exception e) {
                if (callback != null) callback.onError(e);
            }
        }
    }

    /**
     * 从文件解析 KML 并回调结果。逻辑与 {@link #loadFromUriAsync} 相同，只是改走 {@link File}。
     *
     * @param file     本地 KML 文件
     * @param callback 解析结果或异常的回调
     */
    public void loadFromFileAsync(final File file, final ResultCallback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new AsyncTask<Void, Void, List>() {
                private Exception error;
                @Override
                protected List doInBackground(Void... v) {
                    try { return KmlParser.loadFile(KmlParser.this, file); }
                    catch (Exception e) { error = e; return null; }
                }
                @Override
                protected void onPostExecute(List result) {
                    if (callback == null) return;
                    if (error != null) { callback.onError(error); return; }
                    if (result != null) callback.onSuccess(result);
                    else callback.onError(new Exception(StringDecoder.decode("", 105)));
                }
            }.execute();
        } else {
            try {
                List result = parseFile(file);
                if (callback == null) return;
                if (!result.isEmpty()) callback.onSuccess(result);
                else callback.onError(new Exception(StringDecoder.decode("", 23)));
            } catch (Exception e) {
                if (callback != null) callback.onError(e);
            }
        }
    }

    /**
     * 静态入口：从 Uri 加载并返回 shapes 列表。
     */
    public static List loadUri(KmlParser instance, Uri uri) throws IOException, DocumentException {
        return instance.parseUri(uri);
    }

    /**
     * 静态入口：从 File 加载并返回 shapes 列表。
     */
    public static List loadFile(KmlParser instance, File file) throws IOException, DocumentException {
        return instance.parseFile(file);
    }

    /**
     * <p>检测 URI 的可用字节数是否大于 1MB。</p>
     *
     * @param uri 待检测的 KML URI
     * @return {@code true} 若可用字节数 &gt; 1048576；URI 为 null、无法打开或发生异常时 {@code false}
     */
    public boolean isFileTooLarge(Uri uri) {
        if (uri == null) return false;
        try {
            InputStream in = HelperApp.getAppContext().getContentResolver().openInputStream(uri);
            if (in != null) {
                long size = in.available();
                in.close();
                return size > 1048576L;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // ----------------------------------------------------------------------
    // 同步解析（KML 字符串）
    // ----------------------------------------------------------------------

    /**
     * 同步解析 KML XML 字符串 —— 直接以解析后的分组为结果。
     * <p>注意：该方法只清空 {@code currentGroup}，不重置内部容器与 {@code documentNameSeen}，结果会累积到 {@link #groups}。</p>
     */
    public List parseKmlString(String kml) {
        this.currentGroup = null;
        Document doc = null;
        try {
            SAXReader reader = new SAXReader();
            // 不加载外部实体
            reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            doc = reader.read(new StringReader(kml.trim()));
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        parseDocument(doc);
        if (this.currentGroup != null) {
            this.currentGroup.setPolygons(this.polygons);
            this.currentGroup.setLines(this.lines);
            this.currentGroup.setPoints(this.points);
            this.groups.add(this.currentGroup);
        }
        return this.groups;
    }

    // ----------------------------------------------------------------------
    // 内部解析分发
    // ----------------------------------------------------------------------

    /** 将 Document 的所有顶层子项分发至 {@link #parseFolder(Element)} */
    public final void parseDocument(Document doc) {
        if (doc == null) return;
        Element root = doc.getRootElement();
        List folders = root.elements();
        for (Iterator it = folders.iterator(); it.hasNext(); ) {
            parseFolder((Element) it.next());
        }
    }

    /**
     * 递归处理 Folder / Document / Placemark。
     * <ul>
     *     <li>Document 或 Folder 元素直接展开；</li>
     *     <li>首次遇到的 {@code <name>} 标签只做标记；</li>
     *     <li>{@code <Placemark>} 则触发新建分组：{@link #startNewGroup(Element)}。</li>
     * </ul>
     */
    public final void parseFolder(Element folder) {
        if (folder.getName().equals("Document") || folder.getName().equals("Folder")) {
            List placemarks = folder.elements();
            for (Iterator it = placemarks.iterator(); it.hasNext(); ) {
                Element ele = (Element) it.next();
                if (ele.getName().equals("Placemark")) startNewGroup(ele);
                else parseFolder(ele);
            }
        } else if (folder.getName().equals("name") && !this.documentNameSeen) {
            this.documentNameSeen = true;
        } else if (folder.getName().equals("Placemark")) {
            startNewGroup(folder);
        }
    }

    /**
     * 每个 Placemark 开始时：
     * <ol>
     *     <li>将当前组的 polygons/lines/points 写入当前组，并将其加入 groups；</li>
     *     <li>创建新的 {@link KmlImportShapes} + 新的 polygons/lines/points 容器；</li>
     *     <li>解析内容填充新容器。</li>
     * </ol>
     * <b>注意</b>：新容器是新的 List 实例，旧组已存储的引用不受影响。
     */
    public final void startNewGroup(Element placemark) {
        if (this.currentGroup != null) {
            this.currentGroup.setPolygons(this.polygons);
            this.currentGroup.setLines(this.lines);
            this.currentGroup.setPoints(this.points);
            this.groups.add(this.currentGroup);
        }
        this.currentGroup = new KmlImportShapes();
        this.polygons = new ArrayList();
        this.lines = new ArrayList();
        this.points = new ArrayList();
        parsePlacemarks(placemark);
    }

    /**
     * 遍历 Placemark 内部的成员：
     * <ul>
     *     <li>{@code <name>} 标签：设置为当前组名；</li>
     *     <li>{@code <Polygon>} / {@code <LineString>} / {@code <LinearRing>} / {@code <Point>}：
     *     分别由对应的解析方法填充；</li>
     *     <li>其他名称：若为 {@code <MultiGeometry>} 则递归解析其子项，否则忽略。</li>
     * </ul>
     */
    public final void parsePlacemarks(Element placemark) {
        List children = placemark.elements();
        for (Iterator it = children.iterator(); it.hasNext(); ) {
            Element ele = (Element) it.next();
            if (ele.getName().equals("name")) {
                this.currentGroup.setName(ele.getTextTrim());
            }
            if (ele.getName().equals("Polygon")) {
                parsePolygon(ele);
            } else if (ele.getName().equals("LineString") || ele.getName().equals("LinearRing")) {
                parseLineString(ele);
            } else if (ele.getName().equals("Point")) {
                parsePoint(ele);
            } else if (ele.getName().equals("MultiGeometry")) {
                parsePlacemarks(ele);
            }
        }
    }

    // ----------------------------------------------------------------------
    // 几何提取：LineString / Polygon / Point
    // ----------------------------------------------------------------------

    /**
     * 解析 LineString / LinearRing 元素 —— 提取其 {@code <coordinates>} 中的各个坐标。
     *
     * <p>每个坐标按逗号拆开：第 2 项与第 1 项依次传给 {@link GeoPoint}，
     * 第 3 项（如有）取整后作为高度。</p>
     */
    public final void parseLineString(Element ele) {
        Element coordsEle = findChildElement(ele, "coordinates");
        if (coordsEle == null) return;
        String coordinates = coordsEle.getTextTrim();  // 当前线的所有坐标文本
        String[] coordArr = coordinates.split("\\s+");  // 各坐标点
        List points = new ArrayList();
        for (String coord : coordArr) {
            String[] tmp = coord.split(",");
            KmlImportPoint point = new KmlImportPoint();
            if (tmp != null & tmp.length >= 2) {
                point.setPosition(
                       new GeoPoint(
                                Double.parseDouble(tmp[1]),
                                Double.parseDouble(tmp[0]))
                        );
            }
            if (tmp.length >= 3) {
                point.setAltitude((int) Double.parseDouble(tmp[2]));
            }
            points.add(point);
        }
        KmlImportLine line = new KmlImportLine();
        line.setPoints(points);
        this.lines.add(line);
    }

    /**
     * 解析 Polygon 元素 —— 提取其中第一个找到的 {@code <coordinates>}。
     *
     * <p>坐标拆分方式与 {@link #parseLineString(Element)} 相同，
     * 结果存入 {@link KmlImportPolygon} 并加入 {@link #polygons}。</p>
     */
    public final void parsePolygon(Element ele) {
        Element coordsEle = findChildElement(ele, "coordinates");
        if (coordsEle == null) return;
        String coordinates = coordsEle.getTextTrim();
        String[] coordArr = coordinates.split("\\s+");
        List points = new ArrayList();
        for (String coord : coordArr) {
            String[] tmp = coord.split(",");
            KmlImportPoint point = new KmlImportPoint();
            if (tmp != null & tmp.length >= 2) {
                point.setPosition(new GeoPoint(Double.parseDouble(tmp[1]), Double.parseDouble(tmp[0])));
            }
            if (tmp.length >= 3) {
                point.setAltitude((int) Double.parseDouble(tmp[2]));
            }
            points.add(point);
        }
        KmlImportPolygon polygon = new KmlImportPolygon();
        polygon.setPoints(points);
        this.polygons.add(polygon);
    }

    /**
     * 解析 Point 元素 —— 单点（无列表）。
     *
     * <p>拆分后第 2 项与第 1 项依次传给 {@link GeoPoint}，第 3 项（如有）取整后作为高度。</p>
     */
    public final void parsePoint(Element ele) {
        Element coordsEle = findChildElement(ele, "coordinates");
        if (coordsEle == null) return;
        String coordinates = coordsEle.getTextTrim();
        String[] coordArr = coordinates.split(",");
        KmlImportPoint point = new KmlImportPoint();
        point.setPosition(new GeoPoint(Double.parseDouble(coordArr[1]), Double.parseDouble(coordArr[0])));
        if (coordArr.length >= 3) {
            point.setAltitude((int) Double.parseDouble(coordArr[2]));
        }
        this.points.add(point);
    }

    // ----------------------------------------------------------------------
    // 文件流解析
    // ----------------------------------------------------------------------

    /**
     * 从文件解析 KML —— 打开文件后委托给 {@link #parseStream(InputStream)}。
     * InputStream 通过 try-with-resources 自动关闭。
     */
    public final List parseFile(File file) throws IOException, DocumentException {
        try (InputStream in = new FileInputStream(file)) {
            return parseStream(in);
        }
    }

    /**
     * 从输入流解析 KML —— 核心方法。
     *
     * <ol>
     *     <li>重置内部容器（points/lines/polygons/groups）与 currentGroup；</li>
     *     <li>使用 dom4j {@link SAXReader} 读取输入流成 {@link Document}；</li>
     *     <li>交给 {@link #parseDocument(Document)} 递归处理；</li>
     *     <li>如果 currentGroup 不为 null，将其收入 groups；</li>
     *     <li>返回 groups 的副本 {@code new ArrayList<>(groups)}。</li>
     * </ol>
     */
    public final List parseStream(InputStream in) throws DocumentException {
        this.points = new ArrayList();
        this.lines = new ArrayList();
        this.polygons = new ArrayList();
        this.groups = new ArrayList();
        this.currentGroup = null;
        SAXReader reader = new SAXReader();
        // 不加载外部实体
        reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        Document doc = reader.read(in);
        parseDocument(doc);
        if (this.currentGroup != null) {
            this.currentGroup.setPolygons(this.polygons);
            this.currentGroup.setLines(this.lines);
            this.currentGroup.setPoints(this.points);
            this.groups.add(this.currentGroup);
        }
        return new ArrayList(this.groups);
    }

    /**
     * 从 URI 解析 KML —— 委托给 ContentResolver 打开的 InputStream。
     */
    public final List parseUri(Uri file) throws IOException, DocumentException {
        try (InputStream in = HelperApp.getAppContext().getContentResolver().openInputStream(file)) {
            return parseStream(in);
        }
    }

    // ----------------------------------------------------------------------
    // 工具方法
    // ----------------------------------------------------------------------

    /**
     * 在 Element 内递归查找名为 {@code qName} 的子节点。
     * <p>深度优先遍历，首次命中即返回。</p>
     */
    public final Element findChildElement(Element ele, String qName) {
        for (Element child : (List<Element>) ele.elements()) {
            if (child.getName().equals(qName)) {
                return child;
            }
            Element found = findChildElement(child, qName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
