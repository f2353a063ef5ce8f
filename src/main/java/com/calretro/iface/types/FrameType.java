package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FrameType complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="FrameType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="FrameNumber" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *         &lt;element name="Columns" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *         &lt;element name="Rows" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *         &lt;element name="Type" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="BytesPerPixel" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *         &lt;element name="BitsUsed" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *         &lt;element name="RescaleIntercept" type="{http://www.w3.org/2001/XMLSchema}double"/&gt;
 *         &lt;element name="RescaleSlope" type="{http://www.w3.org/2001/XMLSchema}double"/&gt;
 *         &lt;element name="Window" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *         &lt;element name="Level" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FrameType", propOrder = {
        "frameNumber",
        "columns",
        "rows",
        "type",
        "bytesPerPixel",
        "bitsUsed",
        "rescaleIntercept",
        "rescaleSlope",
        "window",
        "level"
})
public class FrameType {

    // Fields bind directly, without the accessors, because the class uses FIELD access. The
    // marshalled element order follows propOrder, not the order the fields are declared in.
    @XmlElement(name = "FrameNumber")
    protected int frameNumber;
    @XmlElement(name = "Columns")
    protected int columns;
    @XmlElement(name = "Rows")
    protected int rows;
    // Type is the only required element here and the only field that can be null, since it is a
    // String. The others are primitives and default to 0 or 0.0.
    @XmlElement(name = "Type", required = true)
    protected String type;
    @XmlElement(name = "BytesPerPixel")
    protected int bytesPerPixel;
    @XmlElement(name = "BitsUsed")
    protected int bitsUsed;
    // The intercept and slope are stored exactly as received and are never applied here. For
    // example, slope 1.0 with intercept -1024 maps a stored 1024 to 0 only where a caller does
    // that arithmetic.
    @XmlElement(name = "RescaleIntercept")
    protected double rescaleIntercept;
    @XmlElement(name = "RescaleSlope")
    protected double rescaleSlope;
    // The window and level values are plain ints with no range check. A zero may simply mean the
    // element was absent.
    @XmlElement(name = "Window")
    protected int window;
    @XmlElement(name = "Level")
    protected int level;

    /**
     * Gets the value of the frameNumber property.
     */
    public int getFrameNumber() {
        return frameNumber;
    }

    /**
     * Sets the value of the frameNumber property.
     */
    public void setFrameNumber(int value) {
        this.frameNumber = value;
    }

    /**
     * Gets the value of the columns property.
     */
    public int getColumns() {
        return columns;
    }

    /**
     * Sets the value of the columns property.
     */
    public void setColumns(int value) {
        this.columns = value;
    }

    /**
     * Gets the value of the rows property.
     */
    public int getRows() {
        return rows;
    }

    /**
     * Sets the value of the rows property.
     */
    public void setRows(int value) {
        this.rows = value;
    }

    /**
     * Gets the value of the type property.
     *
     * @return possible object is {@link String }
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     *
     * @param value allowed object is {@link String }
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the bytesPerPixel property.
     */
    public int getBytesPerPixel() {
        return bytesPerPixel;
    }

    /**
     * Sets the value of the bytesPerPixel property.
     */
    public void setBytesPerPixel(int value) {
        this.bytesPerPixel = value;
    }

    /**
     * Gets the value of the bitsUsed property.
     */
    public int getBitsUsed() {
        return bitsUsed;
    }

    /**
     * Sets the value of the bitsUsed property.
     */
    public void setBitsUsed(int value) {
        this.bitsUsed = value;
    }

    /**
     * Gets the value of the rescaleIntercept property.
     */
    public double getRescaleIntercept() {
        return rescaleIntercept;
    }

    /**
     * Sets the value of the rescaleIntercept property.
     */
    public void setRescaleIntercept(double value) {
        this.rescaleIntercept = value;
    }

    /**
     * Gets the value of the rescaleSlope property.
     */
    public double getRescaleSlope() {
        return rescaleSlope;
    }

    /**
     * Sets the value of the rescaleSlope property.
     */
    public void setRescaleSlope(double value) {
        this.rescaleSlope = value;
    }

    /**
     * Gets the value of the window property.
     */
    public int getWindow() {
        return window;
    }

    /**
     * Sets the value of the window property.
     */
    public void setWindow(int value) {
        this.window = value;
    }

    /**
     * Gets the value of the level property.
     */
    public int getLevel() {
        return level;
    }

    /**
     * Sets the value of the level property.
     */
    public void setLevel(int value) {
        this.level = value;
    }

}
