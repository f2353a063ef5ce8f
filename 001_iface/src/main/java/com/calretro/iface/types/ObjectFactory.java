/*
 * A JAXB registry for the interface's XML types. JAXB reads an @XmlRegistry class to learn which
 * types belong to the binding, and callers can use it to build empty request, response and record
 * objects. Each method returns a new instance with no fields set, so nothing is shared or cached
 * between calls. The class holds no state, so the order of calls does not matter. Nested types
 * such as the Options classes, PartOfStudy, Plugin and RecordTest.Field get their own methods. The
 * object they return belongs to no parent until the caller attaches it.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    /**
     * Has no fields, so every ObjectFactory instance gives the same results and one can be created
     * freely wherever it is needed.
     */
    public ObjectFactory() {
    }

    /**
     * Each call returns a distinct object, so filling one request never affects another taken from
     * the same factory.
     */
    public ReportRequest createReportRequest() {
        return new ReportRequest();
    }

    public EditRequest createEditRequest() {
        return new EditRequest();
    }

    public InstanceIdentifierType createInstanceIdentifierType() {
        return new InstanceIdentifierType();
    }

    /**
     * The result has no Plugin list until getPlugin() is first called. That call creates an empty
     * list and keeps it, and later calls return the same list.
     */
    public PluginsListType createPluginsListType() {
        return new PluginsListType();
    }

    /**
     * The Field list stays null until getField() creates it. Adding entries to that returned list
     * is the only way to fill it, because RecordTest has no list setter.
     */
    public RecordTest createRecordTest() {
        return new RecordTest();
    }

    public FrameInfoRequest createFrameInfoRequest() {
        return new FrameInfoRequest();
    }

    public LoginUserRequest createLoginUserRequest() {
        return new LoginUserRequest();
    }

    public GetInfoResponse createGetInfoResponse() {
        return new GetInfoResponse();
    }

    public GetInfoRecordType createGetInfoRecordType() {
        return new GetInfoRecordType();
    }

    public OperLocationResponse createOperLocationResponse() {
        return new OperLocationResponse();
    }

    public WarningList createWarningList() {
        return new WarningList();
    }

    /**
     * The returned request has a null MediaSessionID even though the mapping marks that element as
     * required. The caller must call setMediaSessionID before marshalling.
     */
    public RetrieveDicomMediaRequest createRetrieveDicomMediaRequest() {
        return new RetrieveDicomMediaRequest();
    }

    public DeviceListResponse createDeviceListResponse() {
        return new DeviceListResponse();
    }

    public DeleteObjectResponse createDeleteObjectResponse() {
        return new DeleteObjectResponse();
    }

    public GetStudyDataResponse createGetStudyDataResponse() {
        return new GetStudyDataResponse();
    }

    /**
     * A new RecordType holds no list until getField() is called. For example, create one, call
     * getField().add(pair) once, and it marshals as a single Field element.
     */
    public RecordType createRecordType() {
        return new RecordType();
    }

    public RecordListType createRecordListType() {
        return new RecordListType();
    }

    public ErrorList createErrorList() {
        return new ErrorList();
    }

    public GetInfoRequest createGetInfoRequest() {
        return new GetInfoRequest();
    }

    public CheckIntegrityResponse createCheckIntegrityResponse() {
        return new CheckIntegrityResponse();
    }

    public DeleteObjectRequest createDeleteObjectRequest() {
        return new DeleteObjectRequest();
    }

    public RetrieveDicomMediaResponse createRetrieveDicomMediaResponse() {
        return new RetrieveDicomMediaResponse();
    }

    /**
     * Oper and RequestedFields start null although both are mapped as required. ID is optional and
     * may stay unset.
     */
    public OperLocationRequest createOperLocationRequest() {
        return new OperLocationRequest();
    }

    public ReportResponse createReportResponse() {
        return new ReportResponse();
    }

    public MessageContextType createMessageContextType() {
        return new MessageContextType();
    }

    public DeleteDicomMediaResponse createDeleteDicomMediaResponse() {
        return new DeleteDicomMediaResponse();
    }

    public DeleteUserRequest createDeleteUserRequest() {
        return new DeleteUserRequest();
    }

    public CreateUserResponse createCreateUserResponse() {
        return new CreateUserResponse();
    }

    public LocationListRequest createLocationListRequest() {
        return new LocationListRequest();
    }

    public FieldListType createFieldListType() {
        return new FieldListType();
    }

    public CreateDicomMediaResponse createCreateDicomMediaResponse() {
        return new CreateDicomMediaResponse();
    }

    public DeleteUserResponse createDeleteUserResponse() {
        return new DeleteUserResponse();
    }

    public CheckDicomMediaResponse createCheckDicomMediaResponse() {
        return new CheckDicomMediaResponse();
    }

    public CheckDicomMediaRequest createCheckDicomMediaRequest() {
        return new CheckDicomMediaRequest();
    }

    public EditResponse createEditResponse() {
        return new EditResponse();
    }

    public DeviceListRequest createDeviceListRequest() {
        return new DeviceListRequest();
    }

    public GetStudyDataRequest createGetStudyDataRequest() {
        return new GetStudyDataRequest();
    }

    public LoginUserResponse createLoginUserResponse() {
        return new LoginUserResponse();
    }

    public DeleteDicomMediaRequest createDeleteDicomMediaRequest() {
        return new DeleteDicomMediaRequest();
    }

    public FrameInfoResponse createFrameInfoResponse() {
        return new FrameInfoResponse();
    }

    /**
     * Oper, OrderIdentifiers and OrderData are required in the mapping but start null here.
     * Context may stay null and is then left out of the XML.
     */
    public OrderRequest createOrderRequest() {
        return new OrderRequest();
    }

    /**
     * Builds the nested Options type on its own, not linked to any ReportRequest. The caller has
     * to attach it to a request for it to be sent.
     */
    public ReportRequest.Options createReportRequestOptions() {
        return new ReportRequest.Options();
    }

    public StudyInfoResponse createStudyInfoResponse() {
        return new StudyInfoResponse();
    }

    public StudyInfoContentType createStudyInfoContentType() {
        return new StudyInfoContentType();
    }

    public LocationListResponse createLocationListResponse() {
        return new LocationListResponse();
    }

    public CheckIntegrityRequest createCheckIntegrityRequest() {
        return new CheckIntegrityRequest();
    }

    public OrderResponse createOrderResponse() {
        return new OrderResponse();
    }

    public CreateDicomMediaRequest createCreateDicomMediaRequest() {
        return new CreateDicomMediaRequest();
    }

    public MediaParametersType createMediaParametersType() {
        return new MediaParametersType();
    }

    /**
     * Like the ReportRequest variant, this nested Options object belongs to no EditRequest until
     * the caller attaches it.
     */
    public EditRequest.Options createEditRequestOptions() {
        return new EditRequest.Options();
    }

    public LogsResponse createLogsResponse() {
        return new LogsResponse();
    }

    public LogsRequest createLogsRequest() {
        return new LogsRequest();
    }

    public FilterListType createFilterListType() {
        return new FilterListType();
    }

    public FieldSortModeListType createFieldSortModeListType() {
        return new FieldSortModeListType();
    }

    public StudyInfoRequest createStudyInfoRequest() {
        return new StudyInfoRequest();
    }

    public CreateUserRequest createCreateUserRequest() {
        return new CreateUserRequest();
    }

    public UserPasswordParametersType createUserPasswordParametersType() {
        return new UserPasswordParametersType();
    }

    public WorklistRequest createWorklistRequest() {
        return new WorklistRequest();
    }

    public WorklistResponse createWorklistResponse() {
        return new WorklistResponse();
    }

    public PropertyType createPropertyType() {
        return new PropertyType();
    }

    public StudyInfoObjTypeUnknown createStudyInfoObjTypeUnknown() {
        return new StudyInfoObjTypeUnknown();
    }

    public FieldIDSortModePairType createFieldIDSortModePairType() {
        return new FieldIDSortModePairType();
    }

    public StudyInfoAttImageType createStudyInfoAttImageType() {
        return new StudyInfoAttImageType();
    }

    public StudyInfoNonDicomType createStudyInfoNonDicomType() {
        return new StudyInfoNonDicomType();
    }

    public SearchFilterType createSearchFilterType() {
        return new SearchFilterType();
    }

    public StudyInfoAttDocumentType createStudyInfoAttDocumentType() {
        return new StudyInfoAttDocumentType();
    }

    public StudyInfoObjTypePdf createStudyInfoObjTypePdf() {
        return new StudyInfoObjTypePdf();
    }

    public StudyInfoSeriesType createStudyInfoSeriesType() {
        return new StudyInfoSeriesType();
    }

    public RawFilterType createRawFilterType() {
        return new RawFilterType();
    }

    public StudyInfoAttFrameType createStudyInfoAttFrameType() {
        return new StudyInfoAttFrameType();
    }

    public StudyInfoAttFramesType createStudyInfoAttFramesType() {
        return new StudyInfoAttFramesType();
    }

    /**
     * This is the element type that RecordType's Field list holds. Build one with this method for
     * each field-ID/value pair to add.
     */
    public FieldIDValuePairType createFieldIDValuePairType() {
        return new FieldIDValuePairType();
    }

    public StudyInfoObjTypeImage createStudyInfoObjTypeImage() {
        return new StudyInfoObjTypeImage();
    }

    public StudyInfoDicomType createStudyInfoDicomType() {
        return new StudyInfoDicomType();
    }

    public TagValuePairType createTagValuePairType() {
        return new TagValuePairType();
    }

    public FilterChoiceType createFilterChoiceType() {
        return new FilterChoiceType();
    }

    public StudyInfoObjTypeNonImage createStudyInfoObjTypeNonImage() {
        return new StudyInfoObjTypeNonImage();
    }

    public StudyInfoObjTypeReport createStudyInfoObjTypeReport() {
        return new StudyInfoObjTypeReport();
    }

    public RangeFilterType createRangeFilterType() {
        return new RangeFilterType();
    }

    public FieldIDFilterChoicePairType createFieldIDFilterChoicePairType() {
        return new FieldIDFilterChoicePairType();
    }

    public StudyInfoStudyType createStudyInfoStudyType() {
        return new StudyInfoStudyType();
    }

    public StudyInfoObjectType createStudyInfoObjectType() {
        return new StudyInfoObjectType();
    }

    /**
     * Gives a standalone PartOfStudy that is independent of any InstanceIdentifierType instance.
     */
    public InstanceIdentifierType.PartOfStudy createInstanceIdentifierTypePartOfStudy() {
        return new InstanceIdentifierType.PartOfStudy();
    }

    /**
     * A new Plugin has a null value and a null name. While the name is unset, getName() returns
     * "on".
     */
    public PluginsListType.Plugin createPluginsListTypePlugin() {
        return new PluginsListType.Plugin();
    }

    /**
     * A new Field has a null value, which is its text content, and a null colid, which is its
     * attribute. Set both before adding it to a RecordTest list.
     */
    public RecordTest.Field createRecordTestField() {
        return new RecordTest.Field();
    }

}
