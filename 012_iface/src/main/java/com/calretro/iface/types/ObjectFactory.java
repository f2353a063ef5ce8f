/*
 * Factory registry that JAXB finds through @XmlRegistry when a context is built for this package.
 * Each method returns a new, empty instance of one binding class made by its no-argument
 * constructor. The factory has no fields, so calls share no state and may come in any order.
 * Nested classes are made by methods whose names join the enclosing and nested class names, so
 * UserRightListType.Replace.Item comes from createUserRightListTypeReplaceItem. No method here
 * declares an XML element, so element names come only from the annotations on the classes
 * themselves.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * When JAXBContext.newInstance is given this package's name, it loads this class and registers
 * each type returned by a create method, plus the types reachable from their fields. A binding
 * class added to the package needs a method here to be found that way, unless a registered type
 * already refers to it.
 */
@XmlRegistry
public class ObjectFactory {
    /**
     * Each call builds a new object with new and never returns a cached one. A caller may fill it
     * in without affecting any object handed out earlier. The order of the methods in this class
     * has no effect on what JAXB registers.
     */
    public ForwardStudyRequest createForwardStudyRequest() {
        return new ForwardStudyRequest();
    }

    public MonitorRequest createMonitorRequest() {
        return new MonitorRequest();
    }

    public PriorRelevancyResponse createPriorRelevancyResponse() {
        return new PriorRelevancyResponse();
    }

    public DeleteReportRequest createDeleteReportRequest() {
        return new DeleteReportRequest();
    }

    public StudyQueryRequest createStudyQueryRequest() {
        return new StudyQueryRequest();
    }

    /**
     * Request classes and their nested Options classes get separate methods. Creating a request
     * does not create its Options, which is made by its own method further down.
     */
    public QueryRequest createQueryRequest() {
        return new QueryRequest();
    }

    public ReportRequest createReportRequest() {
        return new ReportRequest();
    }

    public EditRequest createEditRequest() {
        return new EditRequest();
    }

    public DeleteStudyRequest createDeleteStudyRequest() {
        return new DeleteStudyRequest();
    }

    public ReportRecordType createReportRecordType() {
        return new ReportRecordType();
    }

    public UserPracticeListType createUserPracticeListType() {
        return new UserPracticeListType();
    }

    /**
     * Replace and Incremental are nested inside UserPracticeListType, so each gets its own method.
     * Creating the outer list creates neither of them. The same pattern repeats for the location,
     * managed group, group, plugin and right list types that follow.
     */
    public UserPracticeListType.Replace createUserPracticeListTypeReplace() {
        return new UserPracticeListType.Replace();
    }

    public UserPracticeListType.Incremental createUserPracticeListTypeIncremental() {
        return new UserPracticeListType.Incremental();
    }

    public UserLocationListType createUserLocationListType() {
        return new UserLocationListType();
    }

    public UserLocationListType.Replace createUserLocationListTypeReplace() {
        return new UserLocationListType.Replace();
    }

    public UserLocationListType.Incremental createUserLocationListTypeIncremental() {
        return new UserLocationListType.Incremental();
    }

    public UserManagedGroupListType createUserManagedGroupListType() {
        return new UserManagedGroupListType();
    }

    public UserManagedGroupListType.Replace createUserManagedGroupListTypeReplace() {
        return new UserManagedGroupListType.Replace();
    }

    public UserManagedGroupListType.Incremental createUserManagedGroupListTypeIncremental() {
        return new UserManagedGroupListType.Incremental();
    }

    public UserGroupListType createUserGroupListType() {
        return new UserGroupListType();
    }

    public UserGroupListType.Replace createUserGroupListTypeReplace() {
        return new UserGroupListType.Replace();
    }

    public UserGroupListType.Incremental createUserGroupListTypeIncremental() {
        return new UserGroupListType.Incremental();
    }

    public UserPluginListType createUserPluginListType() {
        return new UserPluginListType();
    }

    public UserPluginListType.Replace createUserPluginListTypeReplace() {
        return new UserPluginListType.Replace();
    }

    public UserPluginListType.Incremental createUserPluginListTypeIncremental() {
        return new UserPluginListType.Incremental();
    }

    public UserRightListType createUserRightListType() {
        return new UserRightListType();
    }

    public UserRightListType.Replace createUserRightListTypeReplace() {
        return new UserRightListType.Replace();
    }

    public UserRightListType.Incremental createUserRightListTypeIncremental() {
        return new UserRightListType.Incremental();
    }

    /**
     * Study is nested in PriorRelevancyResponse, so its method name joins both names. Making the
     * response does not make a Study.
     */
    public PriorRelevancyResponse.Study createPriorRelevancyResponseStudy() {
        return new PriorRelevancyResponse.Study();
    }

    public InstanceIdentifierType createInstanceIdentifierType() {
        return new InstanceIdentifierType();
    }

    /**
     * GenericResponse, which CheckDicomMediaResponse extends, has its own factory method, so a
     * reply with only the inherited fields can be built directly.
     */
    public GenericResponse createGenericResponse() {
        return new GenericResponse();
    }

    public ErrorList createErrorList() {
        return new ErrorList();
    }

    public WarningList createWarningList() {
        return new WarningList();
    }

    public MessageContextType createMessageContextType() {
        return new MessageContextType();
    }

    public RequestBase createRequestBase() {
        return new RequestBase();
    }

    public FieldListType createFieldListType() {
        return new FieldListType();
    }

    public FilterListType createFilterListType() {
        return new FilterListType();
    }

    public FieldSortModeListType createFieldSortModeListType() {
        return new FieldSortModeListType();
    }

    public RecordListType createRecordListType() {
        return new RecordListType();
    }

    public OperLocationResponse createOperLocationResponse() {
        return new OperLocationResponse();
    }

    public DeleteNotification createDeleteNotification() {
        return new DeleteNotification();
    }

    public NotificationContextType createNotificationContextType() {
        return new NotificationContextType();
    }

    public DeleteObjectResponse createDeleteObjectResponse() {
        return new DeleteObjectResponse();
    }

    public GetStudyDataResponse createGetStudyDataResponse() {
        return new GetStudyDataResponse();
    }

    public RecordType createRecordType() {
        return new RecordType();
    }

    public ReportRecordListType createReportRecordListType() {
        return new ReportRecordListType();
    }

    public OrderNotification createOrderNotification() {
        return new OrderNotification();
    }

    public DerivationHistoryType createDerivationHistoryType() {
        return new DerivationHistoryType();
    }

    public GetInfoRequest createGetInfoRequest() {
        return new GetInfoRequest();
    }

    public DeleteNoteResponse createDeleteNoteResponse() {
        return new DeleteNoteResponse();
    }

    public StoreUserResponse createStoreUserResponse() {
        return new StoreUserResponse();
    }

    public CheckIntegrityResponse createCheckIntegrityResponse() {
        return new CheckIntegrityResponse();
    }

    /**
     * The name joins the request and its nested class in order: ForwardStudyRequest.Options
     * becomes createForwardStudyRequestOptions. The MonitorRequest, DeleteReportRequest,
     * StudyQueryRequest, QueryRequest, ReportRequest, EditRequest and DeleteStudyRequest options
     * below follow the same rule.
     */
    public ForwardStudyRequest.Options createForwardStudyRequestOptions() {
        return new ForwardStudyRequest.Options();
    }

    public RetrieveDicomMediaResponse createRetrieveDicomMediaResponse() {
        return new RetrieveDicomMediaResponse();
    }

    public ReportNotificationResponse createReportNotificationResponse() {
        return new ReportNotificationResponse();
    }

    /**
     * The base NotificationResponseType is registered here alongside the notification replies that
     * extend it. A reply of the base type alone can therefore be created and written.
     */
    public NotificationResponseType createNotificationResponseType() {
        return new NotificationResponseType();
    }

    public OperLocationRequest createOperLocationRequest() {
        return new OperLocationRequest();
    }

    public DeleteStudyResponse createDeleteStudyResponse() {
        return new DeleteStudyResponse();
    }

    public PriorRelevancyRequest createPriorRelevancyRequest() {
        return new PriorRelevancyRequest();
    }

    public DeleteReportResponse createDeleteReportResponse() {
        return new DeleteReportResponse();
    }

    public DeleteUserRequest createDeleteUserRequest() {
        return new DeleteUserRequest();
    }

    public CreateUserResponse createCreateUserResponse() {
        return new CreateUserResponse();
    }

    public CreateDicomMediaResponse createCreateDicomMediaResponse() {
        return new CreateDicomMediaResponse();
    }

    public GetNotesRequest createGetNotesRequest() {
        return new GetNotesRequest();
    }

    public MonitorRequest.Options createMonitorRequestOptions() {
        return new MonitorRequest.Options();
    }

    public MonitorMetrics createMonitorMetrics() {
        return new MonitorMetrics();
    }

    public CheckDicomMediaResponse createCheckDicomMediaResponse() {
        return new CheckDicomMediaResponse();
    }

    public CheckDicomMediaRequest createCheckDicomMediaRequest() {
        return new CheckDicomMediaRequest();
    }

    public GetStudyDataRequest createGetStudyDataRequest() {
        return new GetStudyDataRequest();
    }

    public OrderRequest createOrderRequest() {
        return new OrderRequest();
    }

    /**
     * These methods, like all the others, return a bare instance. Any required content must be set
     * by the caller before marshalling, because nothing here fills it in.
     */
    public CodedEntry createCodedEntry() {
        return new CodedEntry();
    }

    public CreateDicomMediaRequest createCreateDicomMediaRequest() {
        return new CreateDicomMediaRequest();
    }

    public TagValuePairType createTagValuePairType() {
        return new TagValuePairType();
    }

    public AddNoteRequest createAddNoteRequest() {
        return new AddNoteRequest();
    }

    public DeleteNotificationResponse createDeleteNotificationResponse() {
        return new DeleteNotificationResponse();
    }

    public CreateUserRequest createCreateUserRequest() {
        return new CreateUserRequest();
    }

    public UserRequest createUserRequest() {
        return new UserRequest();
    }

    public UserPasswordParametersType createUserPasswordParametersType() {
        return new UserPasswordParametersType();
    }

    public UpdateUserRequest createUpdateUserRequest() {
        return new UpdateUserRequest();
    }

    public DeleteReportRequest.Options createDeleteReportRequestOptions() {
        return new DeleteReportRequest.Options();
    }

    public ForwardStudyResponse createForwardStudyResponse() {
        return new ForwardStudyResponse();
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

    public AllReportsNotification createAllReportsNotification() {
        return new AllReportsNotification();
    }

    public ReportNotification createReportNotification() {
        return new ReportNotification();
    }

    public RetrieveDicomMediaRequest createRetrieveDicomMediaRequest() {
        return new RetrieveDicomMediaRequest();
    }

    public GetStudyInfoResponse createGetStudyInfoResponse() {
        return new GetStudyInfoResponse();
    }

    public StudyInfoContentType createStudyInfoContentType() {
        return new StudyInfoContentType();
    }

    public StoreUserRequest createStoreUserRequest() {
        return new StoreUserRequest();
    }

    public GetFrameInfoResponse createGetFrameInfoResponse() {
        return new GetFrameInfoResponse();
    }

    public FrameInfoContentType createFrameInfoContentType() {
        return new FrameInfoContentType();
    }

    public MonitorResponse createMonitorResponse() {
        return new MonitorResponse();
    }

    public MonitorMetricsList createMonitorMetricsList() {
        return new MonitorMetricsList();
    }

    public DeleteObjectRequest createDeleteObjectRequest() {
        return new DeleteObjectRequest();
    }

    public ReportResponse createReportResponse() {
        return new ReportResponse();
    }

    public DeleteDicomMediaResponse createDeleteDicomMediaResponse() {
        return new DeleteDicomMediaResponse();
    }

    public AllReportsNotificationResponse createAllReportsNotificationResponse() {
        return new AllReportsNotificationResponse();
    }

    public GetFrameInfoRequest createGetFrameInfoRequest() {
        return new GetFrameInfoRequest();
    }

    public StudyQueryRequest.Options createStudyQueryRequestOptions() {
        return new StudyQueryRequest.Options();
    }

    public DeleteUserResponse createDeleteUserResponse() {
        return new DeleteUserResponse();
    }

    public AddNoteResponse createAddNoteResponse() {
        return new AddNoteResponse();
    }

    public EditResponse createEditResponse() {
        return new EditResponse();
    }

    public LoginUserResponse createLoginUserResponse() {
        return new LoginUserResponse();
    }

    public DeleteDicomMediaRequest createDeleteDicomMediaRequest() {
        return new DeleteDicomMediaRequest();
    }

    public QueryRequest.Options createQueryRequestOptions() {
        return new QueryRequest.Options();
    }

    public ReportRequest.Options createReportRequestOptions() {
        return new ReportRequest.Options();
    }

    public CheckIntegrityRequest createCheckIntegrityRequest() {
        return new CheckIntegrityRequest();
    }

    public OrderResponse createOrderResponse() {
        return new OrderResponse();
    }

    public DeleteNoteRequest createDeleteNoteRequest() {
        return new DeleteNoteRequest();
    }

    public GetNotesResponse createGetNotesResponse() {
        return new GetNotesResponse();
    }

    public NoteList createNoteList() {
        return new NoteList();
    }

    public OrderNotificationResponse createOrderNotificationResponse() {
        return new OrderNotificationResponse();
    }

    public EditRequest.Options createEditRequestOptions() {
        return new EditRequest.Options();
    }

    public QueryResponse createQueryResponse() {
        return new QueryResponse();
    }

    public StudyQueryResponse createStudyQueryResponse() {
        return new StudyQueryResponse();
    }

    public StudyRecordListType createStudyRecordListType() {
        return new StudyRecordListType();
    }

    public UpdateUserResponse createUpdateUserResponse() {
        return new UpdateUserResponse();
    }

    public DeleteStudyRequest.Options createDeleteStudyRequestOptions() {
        return new DeleteStudyRequest.Options();
    }

    public GetStudyInfoRequest createGetStudyInfoRequest() {
        return new GetStudyInfoRequest();
    }

    public DateTimeRangeFilterType createDateTimeRangeFilterType() {
        return new DateTimeRangeFilterType();
    }

    public PropertyType createPropertyType() {
        return new PropertyType();
    }

    /**
     * The StudyInfo types from here on each get their own method even where they look like
     * variants of one another. This lets each of them be instantiated directly by JAXB and by
     * callers.
     */
    public StudyInfoObjTypeUnknown createStudyInfoObjTypeUnknown() {
        return new StudyInfoObjTypeUnknown();
    }

    public FieldIDSortModePairType createFieldIDSortModePairType() {
        return new FieldIDSortModePairType();
    }

    public StudyRecordType createStudyRecordType() {
        return new StudyRecordType();
    }

    public StudyInfoAttImageType createStudyInfoAttImageType() {
        return new StudyInfoAttImageType();
    }

    public StudyInfoNonDicomType createStudyInfoNonDicomType() {
        return new StudyInfoNonDicomType();
    }

    public MetricsType createMetricsType() {
        return new MetricsType();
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

    public FieldIDValuePairType createFieldIDValuePairType() {
        return new FieldIDValuePairType();
    }

    public StudyInfoObjTypeImage createStudyInfoObjTypeImage() {
        return new StudyInfoObjTypeImage();
    }

    public Note createNote() {
        return new Note();
    }

    public StudyWithPriorsRecordType createStudyWithPriorsRecordType() {
        return new StudyWithPriorsRecordType();
    }

    public StudyInfoDicomType createStudyInfoDicomType() {
        return new StudyInfoDicomType();
    }

    public TriggerEventType createTriggerEventType() {
        return new TriggerEventType();
    }

    public FilterChoiceType createFilterChoiceType() {
        return new FilterChoiceType();
    }

    public StudyInfoObjTypeNonImage createStudyInfoObjTypeNonImage() {
        return new StudyInfoObjTypeNonImage();
    }

    public FrameType createFrameType() {
        return new FrameType();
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

    public DerivationInfoType createDerivationInfoType() {
        return new DerivationInfoType();
    }

    public StudyInfoObjectType createStudyInfoObjectType() {
        return new StudyInfoObjectType();
    }

    /**
     * The methods from here to the end build the classes nested two or more levels deep. Each such
     * object is built on its own and is never created as a side effect of making its parent.
     */
    public ReportRecordType.KeyImage createReportRecordTypeKeyImage() {
        return new ReportRecordType.KeyImage();
    }

    /**
     * UserPracticeListType.Replace.Item and UserPracticeListType.Incremental.Item are distinct
     * classes, so each has its own method, and likewise for every list type that follows.
     */
    public UserPracticeListType.Replace.Item createUserPracticeListTypeReplaceItem() {
        return new UserPracticeListType.Replace.Item();
    }

    public UserPracticeListType.Incremental.Item createUserPracticeListTypeIncrementalItem() {
        return new UserPracticeListType.Incremental.Item();
    }

    public UserLocationListType.Replace.Item createUserLocationListTypeReplaceItem() {
        return new UserLocationListType.Replace.Item();
    }

    public UserLocationListType.Incremental.Item createUserLocationListTypeIncrementalItem() {
        return new UserLocationListType.Incremental.Item();
    }

    public UserManagedGroupListType.Replace.Item createUserManagedGroupListTypeReplaceItem() {
        return new UserManagedGroupListType.Replace.Item();
    }

    public UserManagedGroupListType.Incremental.Item createUserManagedGroupListTypeIncrementalItem() {
        return new UserManagedGroupListType.Incremental.Item();
    }

    public UserGroupListType.Replace.Item createUserGroupListTypeReplaceItem() {
        return new UserGroupListType.Replace.Item();
    }

    public UserGroupListType.Incremental.Item createUserGroupListTypeIncrementalItem() {
        return new UserGroupListType.Incremental.Item();
    }

    public UserPluginListType.Replace.Item createUserPluginListTypeReplaceItem() {
        return new UserPluginListType.Replace.Item();
    }

    public UserPluginListType.Incremental.Item createUserPluginListTypeIncrementalItem() {
        return new UserPluginListType.Incremental.Item();
    }

    public UserRightListType.Replace.Item createUserRightListTypeReplaceItem() {
        return new UserRightListType.Replace.Item();
    }

    public UserRightListType.Incremental.Item createUserRightListTypeIncrementalItem() {
        return new UserRightListType.Incremental.Item();
    }

    /**
     * The name is three levels deep: PriorRelevancyResponse, then Study, then Prior, joined in
     * that order.
     */
    public PriorRelevancyResponse.Study.Prior createPriorRelevancyResponseStudyPrior() {
        return new PriorRelevancyResponse.Study.Prior();
    }

    /**
     * PartOfStudy is nested in InstanceIdentifierType and, like every type here, comes out empty.
     */
    public InstanceIdentifierType.PartOfStudy createInstanceIdentifierTypePartOfStudy() {
        return new InstanceIdentifierType.PartOfStudy();
    }
}
