/*
 * Holds the JAXB-bound body of a query request: the table name, the requested field ids, optional
 * filters, sorts, a row limit, the message context and options. The empty propOrder lets the child
 * elements appear in any order.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "QueryRequest")
public class QueryRequest {

    // TableName and Fields are marked required in the schema binding; the other elements may be
    // absent and then stay null.
    @XmlElement(name = "TableName", required = true)
    protected String tableName;
    @XmlElement(name = "Fields", required = true)
    protected FieldListType fields;
    @XmlElement(name = "Filters")
    protected FilterListType filters;
    @XmlElement(name = "Sorts")
    protected FieldSortModeListType sorts;
    // Boxed so that an absent element stays null, which Query treats as unlimited rows.
    @XmlElement(name = "LimitResults")
    protected Integer limitResults;
    @XmlElement(name = "Context")
    protected MessageContextType context;
    @XmlElement(name = "Options")
    protected Options options;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String value) {
        this.tableName = value;
    }

    public FieldListType getFields() {
        return fields;
    }

    public void setFields(FieldListType value) {
        this.fields = value;
    }

    public FilterListType getFilters() {
        return filters;
    }

    public void setFilters(FilterListType value) {
        this.filters = value;
    }

    public FieldSortModeListType getSorts() {
        return sorts;
    }

    public void setSorts(FieldSortModeListType value) {
        this.sorts = value;
    }

    public Integer getLimitResults() {
        return limitResults;
    }

    public void setLimitResults(Integer value) {
        this.limitResults = value;
    }

    public MessageContextType getContext() {
        return context;
    }

    public void setContext(MessageContextType value) {
        this.context = value;
    }

    public Options getOptions() {
        return options;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Options {

        @XmlElement(name = "AllowRestrictedQueries", defaultValue = "false")
        protected Boolean allowRestrictedQueries;

        public Boolean isAllowRestrictedQueries() {
            return allowRestrictedQueries;
        }

    }

}
