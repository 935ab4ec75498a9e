/*
 * Parses XML text with an XmlPullParser into XMPPNode trees, using the target node's @Xml fields
 * to pick child classes and fill fields. parse fills a given root; parseChild creates the node the
 * parent's fields would map that element to. Both recurse through read, which uses newChild to
 * build each child element and assign to store it in matching fields. Raw attributes and all
 * children are kept on every node whatever fields match, and names lose any namespace prefix
 * before matching.
 */
package com.meltavex.mobile.android.network.talk.xmpp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Fills node classes from XML through their {@link Xml} fields; an element with no field becomes
 * a plain {@link XMPPNode}. Every child element also goes to the parent's mChilds, in order.
 */
public final class XMPPParser {
    private XMPPParser() {
    }

    /**
     * Parses one element into root (whose class gives the mapping); returns root.
     */
    public static <T extends XMPPNode> T parse(String xml, T root) throws XmlPullParserException, IOException {
        // A fresh parser for each call; it reports prefixed names as written, which localName then
        // strips.
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(xml));
        // Skips anything before the first start tag; input with no element throws.
        while (parser.next() != XmlPullParser.START_TAG) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) throw new XmlPullParserException("no element");
        }
        // The root keeps the name it was built with; the element's own name is not copied onto it.
        read(parser, root);
        return root;
    }

    /**
     * Parses one element as the child it would be of parent, e.g. a stanza of a Stream.
     */
    public static XMPPNode parseChild(String xml, XMPPNode parent) throws XmlPullParserException, IOException {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(xml));
        while (parser.next() != XmlPullParser.START_TAG) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) throw new XmlPullParserException("no element");
        }
        // The stanza's class comes from the parent's fields for that element name; unknown names
        // give a plain XMPPNode.
        XMPPNode node = newChild(parent, localName(parser.getName()));
        read(parser, node);
        return node;
    }

    private static String localName(String name) {
        int colon = name.indexOf(':');
        // "stream:features" gives "features"; a name without a colon is returned as is.
        return colon < 0 ? name : name.substring(colon + 1);
    }

    /**
     * Reads the element the parser stands on (START_TAG) into node, up to its END_TAG.
     */
    static void read(XmlPullParser parser, XMPPNode node) throws XmlPullParserException, IOException {
        // Precondition: the parser stands on this element's START_TAG. On return it stands on the
        // matching END_TAG, so the caller's loop continues with the next sibling.
        List<Field> fields = XMPPNode.getXmlFields(node.getClass());
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String name = localName(parser.getAttributeName(i));
            String value = parser.getAttributeValue(i);
            // Every attribute is stored raw and also copied into each String field of that XML
            // name; non-String fields never take attribute values.
            node.setAttribute(name, value);
            for (Field field : fields) {
                if (field.getType() == String.class && XMPPNode.getXmlName(field).equals(name)) set(field, node, value);
            }
        }
        StringBuilder text = new StringBuilder();
        int location = 0;
        // Existing children are discarded, so a node parsed twice does not merge both trees.
        node.mChilds.clear();
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT || event == XmlPullParser.ENTITY_REF) {
                // Text pieces, including those between child elements, are joined in order:
                // "a<b/>c" gives value "ac".
                text.append(parser.getText());
            } else if (event == XmlPullParser.START_TAG) {
                String name = localName(parser.getName());
                XMPPNode child = newChild(node, name);
                read(parser, child);
                // Set after the child's own read, counting element children from 0 in document
                // order.
                child.setLocation(location++);
                node.mChilds.add(child);
                // Runs after the child is complete, so a String field receives the child's full
                // text.
                assign(fields, node, name, child);
            } else if (event == XmlPullParser.END_TAG || event == XmlPullParser.END_DOCUMENT) {
                // END_DOCUMENT also ends the loop, so it cannot run past the input.
                break;
            }
        }
        // Whitespace-only text gives null, so the element self-closes when written if it has no
        // children; other text keeps its surrounding whitespace.
        node.setValue(text.toString().trim().length() == 0 ? null : text.toString());
    }

    /**
     * Every field with the element's name is tried, so one child can fill several fields.
     */
    private static void assign(List<Field> fields, XMPPNode node, String name, XMPPNode child) {
        try {
            for (Field field : fields) {
                if (!XMPPNode.getXmlName(field).equals(name)) continue;
                Class<?> type = field.getType();
                if (List.class.isAssignableFrom(type)) {
                    Class<?> itemType = field.getAnnotation(Xml.class).node();
                    // The child is added only if it is an instance of the annotation's node class;
                    // the field must already hold a list.
                    if (itemType.isInstance(child)) ((List) field.get(node)).add(child);
                } else if (XMPPNode.class.isAssignableFrom(type)) {
                    // Each later child of that name overwrites the field, so the last one stays.
                    if (type.isInstance(child)) field.set(node, child);
                } else if (type == String.class && field.get(node) == null && node.getAttribute(name) == null) {
                    // A String field takes a child's text only if no attribute or earlier child of
                    // that name set it, so attributes win over children and the first child wins
                    // among children.
                    field.set(node, child.getValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Wraps IllegalAccessException, which setAccessible in getXmlFields makes unexpected.
     */
    private static void set(Field field, XMPPNode node, String value) {
        try {
            field.set(node, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The node class the parent maps that element name to: a list field's node class, a node
     * field's type, else XMPPNode.
     */
    static XMPPNode newChild(XMPPNode parent, String name) {
        // The first list or node field with the name decides, and String fields with that name are
        // passed over; a list field item with node Item.class makes each <item> an Item.
        Class<?> type = XMPPNode.class;
        for (Field field : XMPPNode.getXmlFields(parent.getClass())) {
            if (!XMPPNode.getXmlName(field).equals(name)) continue;
            if (List.class.isAssignableFrom(field.getType())) {
                type = field.getAnnotation(Xml.class).node();
                break;
            } else if (XMPPNode.class.isAssignableFrom(field.getType())) {
                type = field.getType();
                break;
            }
        }
        if (type != XMPPNode.class) {
            try {
                // The class needs a no-argument constructor; a private one is allowed.
                java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                XMPPNode node = (XMPPNode) constructor.newInstance();
                // The node takes the element's local name, replacing whatever name its constructor
                // set.
                node.setNodeName(name);
                return node;
            } catch (Exception e) {
                // no usable constructor: a plain node below
            }
        }
        // Reached when no field matches or the mapped class could not be built.
        return new XMPPNode(name);
    }
}
