import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A small manifest merger (what AGP's merger does, in the part Robolectric needs):
 * the app manifest, plus every library's permissions and &lt;application&gt; children
 * (activities, services, receivers, providers, meta-data), merged by tag + android:name,
 * children of same-named components merged too (Firebase's ComponentDiscoveryService).
 * tools:* attributes are dropped and ${applicationId} is replaced.
 *
 * java MergeManifests.java OUT.xml APP_PACKAGE APP_MANIFEST.xml [LIB_MANIFEST.xml ...]
 */
public class MergeManifests {
  static final String ANDROID = "http://schemas.android.com/apk/res/android";
  static final String TOOLS = "http://schemas.android.com/tools";
  static String pkg;

  public static void main(String[] args) throws Exception {
    File out = new File(args[0]);
    pkg = args[1];
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    Document app = f.newDocumentBuilder().parse(new File(args[2]));
    Element manifest = app.getDocumentElement();
    Element application = child(manifest, "application");
    if (application == null) {
      application = app.createElement("application");
      manifest.appendChild(application);
    }
    for (int i = 3; i < args.length; i++) {
      Document lib = f.newDocumentBuilder().parse(new File(args[i]));
      for (Element e : children(lib.getDocumentElement())) {
        switch (e.getTagName()) {
          case "uses-permission":
          case "permission":
          case "uses-permission-sdk-23":
          case "uses-feature":
            mergeInto(manifest, e, application);
            break;
          case "application":
            for (Element c : children(e)) mergeInto(application, c, null);
            break;
          default: // uses-sdk, queries, instrumentation: not needed here
        }
      }
    }
    clean(manifest);
    stripBlankText(manifest);
    out.getParentFile().mkdirs();
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.INDENT, "yes");
    t.transform(new DOMSource(app), new StreamResult(out));
  }

  /** adds e under parent unless an element with the same tag and android:name is there; then merges children */
  static void mergeInto(Element parent, Element e, Element before) {
    String name = e.getAttributeNS(ANDROID, "name");
    for (Element have : children(parent)) {
      if (have.getTagName().equals(e.getTagName()) && !name.isEmpty()
          && name.equals(have.getAttributeNS(ANDROID, "name"))) {
        for (Element c : children(e)) mergeInto(have, c, null);
        return;
      }
    }
    Node n = parent.getOwnerDocument().importNode(e, true);
    if (before != null) parent.insertBefore(n, before); else parent.appendChild(n);
  }

  /** drops tools:* attributes, replaces ${applicationId} */
  static void clean(Element e) {
    NamedNodeMap attrs = e.getAttributes();
    List<Attr> drop = new ArrayList<>();
    for (int i = 0; i < attrs.getLength(); i++) {
      Attr a = (Attr) attrs.item(i);
      if (TOOLS.equals(a.getNamespaceURI())
          || ("xmlns".equals(a.getPrefix()) && TOOLS.equals(a.getValue()))) {
        drop.add(a);
      } else if (a.getValue().contains("${applicationId}")) {
        a.setValue(a.getValue().replace("${applicationId}", pkg));
      }
    }
    for (Attr a : drop) e.removeAttributeNode(a);
    for (Element c : children(e)) clean(c);
  }

  /** whitespace-only text left by the parsed files would double the indenter's line breaks */
  static void stripBlankText(Node n) {
    NodeList nl = n.getChildNodes();
    for (int i = nl.getLength() - 1; i >= 0; i--) {
      Node c = nl.item(i);
      if (c.getNodeType() == Node.TEXT_NODE && c.getTextContent().trim().isEmpty()) n.removeChild(c);
      else stripBlankText(c);
    }
  }

  static Element child(Element parent, String tag) {
    for (Element c : children(parent)) if (c.getTagName().equals(tag)) return c;
    return null;
  }

  static List<Element> children(Element parent) {
    List<Element> list = new ArrayList<>();
    NodeList nl = parent.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) {
      if (nl.item(i) instanceof Element) list.add((Element) nl.item(i));
    }
    return list;
  }
}
