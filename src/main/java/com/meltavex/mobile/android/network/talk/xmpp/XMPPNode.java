/*
 * Represents one XML element with a name, ordered attributes, optional text and ordered children,
 * and writes it as one line of XML. Subclasses declare @Xml fields. finishSetValues copies those
 * fields into mAttributes and mChilds for the whole tree, and toXMLString writes only attributes,
 * text and children, so fields count only after finishSetValues. XMPPParser fills both the raw
 * attributes and children and the matching fields, using getXmlFields and getXmlName as the shared
 * rules.
 */
package com.meltavex.mobile.android.network.talk.xmpp;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * One element of the chat protocol. Subclasses map their fields through {@link Xml}: a String field
 * is an attribute (or the text of a child element of that name), an XMPPNode field a child element,
 * a list field the repeated child elements of that name. {@link #finishSetValues()} turns the fields
 * into attributes and children, {@link #toXMLString()} writes them; {@link XMPPParser} fills them.
 */
public class XMPPNode {
    private String mNodeName;
    private String mValue;
    /**
     * Set by the parser in document order and renumbered 0..n-1 by finishSetValues; nodes built in
     * code start at 0.
     */
    private int mLocation;
    /**
     * Insertion-ordered, so attributes are written in the order first set; putting a name again
     * keeps its first position.
     */
    protected final LinkedHashMap<String, String> mAttributes = new LinkedHashMap<String, String>();
    /** Child elements in document order (or in the order of their locations after sortChilds). */
    public LinkedList mChilds = new LinkedList();

    public XMPPNode(String nodeName) {
        mNodeName = nodeName;
    }

    public final String getNodeName() {
        return mNodeName;
    }

    /** A parsed node takes the name of its element. */
    final void setNodeName(String nodeName) {
        mNodeName = nodeName;
    }

    public final String getValue() {
        return mValue;
    }

    public final void setValue(String value) {
        mValue = value;
    }

    /**
     * Reads the raw attribute, so a subclass field named id shows here only after parsing or
     * finishSetValues.
     */
    public String getId() {
        return mAttributes.get("id");
    }

    /**
     * Position of this node among its parent's children.
     */
    public final int getLocation() {
        return mLocation;
    }

    final void setLocation(int location) {
        mLocation = location;
    }

    public final String getAttribute(String name) {
        return mAttributes.get(name);
    }

    public final void setAttribute(String name, String value) {
        mAttributes.put(name, value);
    }

    public final void sortChilds() {
        // Collections.sort is stable, so children with equal locations, such as new nodes all at
        // 0, keep their insertion order.
        Collections.sort((List<XMPPNode>) mChilds, new Comparator<XMPPNode>() {
            @Override
            public int compare(XMPPNode a, XMPPNode b) {
                return a.mLocation < b.mLocation ? -1 : (a.mLocation == b.mLocation ? 0 : 1);
            }
        });
    }

    /**
     * Whether the text is written as CDATA.
     */
    protected boolean needSetCDATA() {
        return false;
    }

    /**
     * Mapped fields of this class and its superclasses, in declaration order.
     */
    static List<Field> getXmlFields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        // Stops before XMPPNode, so its own fields never count.
        for (Class<?> c = type; c != null && c != XMPPNode.class && c != Object.class; c = c.getSuperclass()) {
            List<Field> own = new ArrayList<Field>();
            for (Field field : c.getDeclaredFields()) {
                // Static fields are skipped even when annotated; setAccessible lets private fields
                // be read and written.
                if (field.getAnnotation(Xml.class) != null && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    own.add(field);
                }
            }
            // Inserting each class's fields at index 0 puts superclass fields first: with B
            // extends A, A's fields come before B's.
            fields.addAll(0, own);
        }
        return fields;
    }

    static String getXmlName(Field field) {
        String name = field.getAnnotation(Xml.class).value();
        // An empty annotation value means the field name is also the XML name.
        return name.length() == 0 ? field.getName() : name;
    }

    /**
     * Moves the mapped fields into attributes and children (children keep the order of their
     * locations), down the whole tree. A node without mapped fields keeps the children it has.
     */
    public final void finishSetValues() {
        // Fields are looked up again on every call, including each recursive call for children.
        List<Field> fields = getXmlFields(getClass());
        if (!fields.isEmpty()) {
            LinkedList<XMPPNode> childs = new LinkedList<XMPPNode>();
            try {
                for (Field field : fields) {
                    Object value = field.get(this);
                    String name = getXmlName(field);
                    if (value == null) {
                        // A null String field removes any attribute of that name, such as one left
                        // from parsing; null node or list fields add nothing.
                        if (field.getType() == String.class) mAttributes.remove(name);
                    } else if (value instanceof String) {
                        // A String value replaces any attribute of the same name.
                        mAttributes.put(name, (String) value);
                    } else if (value instanceof XMPPNode) {
                        childs.add((XMPPNode) value);
                    } else if (value instanceof List) {
                        // Non-node items become text children named after the field: ["a", "b"] on
                        // field item gives <item>a</item><item>b</item>; null items are skipped.
                        for (Object item : (List) value) {
                            if (item instanceof XMPPNode) {
                                childs.add((XMPPNode) item);
                            } else if (item != null) {
                                XMPPNode text = new XMPPNode(name);
                                text.setValue(item.toString());
                                childs.add(text);
                            }
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            // Children taken from fields replace the existing list, so children added to mChilds
            // by hand are dropped for classes with mapped fields.
            mChilds = childs;
            // Parsed children keep document order through their old locations; children built in
            // code, all at location 0, come before any with a higher location, in field order.
            sortChilds();
        }
        // Runs for every node, mapped fields or not, so the whole tree is finished and each
        // child's location becomes its index.
        int location = 0;
        for (XMPPNode child : (List<XMPPNode>) mChilds) {
            child.finishSetValues();
            child.mLocation = location++;
        }
    }

    public final String toXMLString() {
        StringBuilder sb = new StringBuilder();
        writeTo(sb);
        return sb.toString();
    }

    private void writeTo(StringBuilder sb) {
        sb.append('<').append(mNodeName);
        for (Map.Entry<String, String> attribute : mAttributes.entrySet()) {
            // Null values are skipped rather than written as "null", so setAttribute(name, null)
            // hides an attribute on output.
            if (attribute.getValue() == null) continue;
            sb.append(' ').append(attribute.getKey()).append("=\"").append(escape(attribute.getValue(), true)).append('"');
        }
        // No text and no children gives a self-closing element such as <ping/>.
        if (mValue == null && mChilds.isEmpty()) {
            sb.append("/>");
            return;
        }
        sb.append('>');
        if (mValue != null) {
            if (needSetCDATA()) {
                // Nothing is escaped inside CDATA, so "]]>" is split across two sections and line
                // breaks move outside as references to keep one line: "a]]>b" becomes
                // <![CDATA[a]]]]><![CDATA[>b]]> and "x\ny" becomes
                // <![CDATA[x]]>&#10;<![CDATA[y]]>.
                String cdata = mValue.replace("]]>", "]]]]><![CDATA[>").replace("\r", "]]>&#13;<![CDATA[")
                        .replace("\n", "]]>&#10;<![CDATA[");
                sb.append("<![CDATA[").append(cdata).append("]]>");
            } else {
                sb.append(escape(mValue, false));
            }
        }
        for (XMPPNode child : (List<XMPPNode>) mChilds) {
            child.writeTo(sb);
        }
        sb.append("</").append(mNodeName).append('>');
    }

    /**
     * Escapes markup; line breaks become character references, so a node is written on one line.
     */
    static String escape(String text, boolean attribute) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                // Attribute values are written in double quotes, so only there is the quote
                // escaped; text a<b "c" gives a&lt;b "c".
                case '"': sb.append(attribute ? "&quot;" : "\""); break;
                // A raw newline would split the stanza into two lines for Connection.read.
                case '\n': sb.append("&#10;"); break;
                case '\r': sb.append("&#13;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        // Shows only attributes, text and children, so field changes since the last
        // finishSetValues do not appear.
        return toXMLString();
    }
}
