/*
 * Gives JAXB a no-argument creation method for each of the package's many bound classes, both
 * top-level and static nested. A JAXBContext built from this registry learns those classes through
 * the methods' return types. Each method only calls the public no-argument constructor and returns
 * the new object. The class has no fields, so calls share no state, can run in any order and never
 * hand out the same instance twice. Callers fill the returned objects through their setters or
 * lazily created lists before marshalling.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * The XmlRegistry marker is what makes JAXB treat the public methods below as element factories.
 * When a context is built from a package name, JAXB looks for a class called ObjectFactory, so
 * renaming this class or dropping the annotation would break that lookup.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Nothing is pooled or cached. Two calls return two distinct ReportRequest objects that can be
     * filled and marshalled independently. Any defaults come only from ReportRequest's own
     * constructor.
     */
    public ReportRequest createReportRequest() {
        return new ReportRequest();
    }

    public DeleteReportRequest createDeleteReportRequest() {
        return new DeleteReportRequest();
    }

    public EditRequest createEditRequest() {
        return new EditRequest();
    }

    public DeleteStudyRequest createDeleteStudyRequest() {
        return new DeleteStudyRequest();
    }

    public ForwardStudyRequest createForwardStudyRequest() {
        return new ForwardStudyRequest();
    }

    public QueryRequest createQueryRequest() {
        return new QueryRequest();
    }

    public MonitorRequest createMonitorRequest() {
        return new MonitorRequest();
    }

    public StudyQueryRequest createStudyQueryRequest() {
        return new StudyQueryRequest();
    }

    /**
     * PriorRelevancyResponse and the other outer classes near the top own nested types that are
     * created further down. Creating the outer object does not create those nested parts here.
     */
    public PriorRelevancyResponse createPriorRelevancyResponse() {
        return new PriorRelevancyResponse();
    }

    /**
     * Every field of the returned notification starts null, the Locations holder included. The
     * elements the class marks as required are not filled in by this factory, so the caller must
     * set them before marshalling.
     */
    public RegistrationNotification createRegistrationNotification() {
        return new RegistrationNotification();
    }

    public ReportRecordType createReportRecordType() {
        return new ReportRecordType();
    }

    /**
     * A plain new on the qualified name PriorRelevancyResponse.Study compiles only because Study
     * is a static nested class. A non-static inner class would need an enclosing
     * PriorRelevancyResponse instance here, and the same holds for each Outer.Inner created later
     * in this class.
     */
    public PriorRelevancyResponse.Study createPriorRelevancyResponseStudy() {
        return new PriorRelevancyResponse.Study();
    }

    /**
     * Each of the six user list types (practice, location, managed group, group, plugin, right)
     * gets the same three creators: the list type and its Replace and Incremental parts. Their
     * Item classes are created near the end of the class.
     */
    public UserPracticeListType createUserPracticeListType() {
        return new UserPracticeListType();
    }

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
     * InstanceIdentifierType's nested PartOfStudy is not created along with it. Its creator is the
     * last method in the class.
     */
    public InstanceIdentifierType createInstanceIdentifierType() {
        return new InstanceIdentifierType();
    }

    /**
     * RequestBase can be instantiated directly here, which means it is a concrete class. A new
     * expression on an abstract class would not compile.
     */
    public RequestBase createRequestBase() {
        return new RequestBase();
    }

    public MessageContextType createMessageContextType() {
        return new MessageContextType();
    }

    public GenericResponse createGenericResponse() {
        return new GenericResponse();
    }

    public ErrorList createErrorList() {
        return new ErrorList();
    }

    public WarningList createWarningList() {
        return new WarningList();
    }

    public OrderRequest createOrderRequest() {
        return new OrderRequest();
    }

    public RecordType createRecordType() {
        return new RecordType();
    }

    /**
     * CodedEntry is created without any link to a record or order object. Wherever it ends up, the
     * caller attaches it.
     */
    public CodedEntry createCodedEntry() {
        return new CodedEntry();
    }

    public OrderResponse createOrderResponse() {
        return new OrderResponse();
    }

    public OrderNotification createOrderNotification() {
        return new OrderNotification();
    }

    public DerivationHistoryType createDerivationHistoryType() {
        return new DerivationHistoryType();
    }

    public NotificationContextType createNotificationContextType() {
        return new NotificationContextType();
    }

    public OrderNotificationResponse createOrderNotificationResponse() {
        return new OrderNotificationResponse();
    }

    public NotificationResponseType createNotificationResponseType() {
        return new NotificationResponseType();
    }

    /**
     * The Options types of ReportRequest, DeleteReportRequest, EditRequest, DeleteStudyRequest,
     * ForwardStudyRequest, QueryRequest, MonitorRequest and StudyQueryRequest are created
     * separately from their outer requests. Each call yields an unattached Options object.
     */
    public ReportRequest.Options createReportRequestOptions() {
        return new ReportRequest.Options();
    }

    public ReportResponse createReportResponse() {
        return new ReportResponse();
    }

    public ReportNotification createReportNotification() {
        return new ReportNotification();
    }

    public ReportNotificationResponse createReportNotificationResponse() {
        return new ReportNotificationResponse();
    }

    public AllReportsNotification createAllReportsNotification() {
        return new AllReportsNotification();
    }

    /**
     * ReportRecordListType is a separate class from RecordListType and StudyRecordListType,
     * created further down. Each has its own creator, so picking the wrong one yields a different
     * element type.
     */
    public ReportRecordListType createReportRecordListType() {
        return new ReportRecordListType();
    }

    public AllReportsNotificationResponse createAllReportsNotificationResponse() {
        return new AllReportsNotificationResponse();
    }

    public DeleteReportRequest.Options createDeleteReportRequestOptions() {
        return new DeleteReportRequest.Options();
    }

    public DeleteReportResponse createDeleteReportResponse() {
        return new DeleteReportResponse();
    }

    public GetStudyDataRequest createGetStudyDataRequest() {
        return new GetStudyDataRequest();
    }

    public GetStudyDataResponse createGetStudyDataResponse() {
        return new GetStudyDataResponse();
    }

    public GetInfoRequest createGetInfoRequest() {
        return new GetInfoRequest();
    }

    public GetInfoResponse createGetInfoResponse() {
        return new GetInfoResponse();
    }

    public GetInfoRecordType createGetInfoRecordType() {
        return new GetInfoRecordType();
    }

    /**
     * The method name is "create" followed by the class name CreateDicomMediaRequest, which is why
     * the word appears twice. The same pattern gives createCreateDicomMediaResponse and
     * createCreateUserRequest.
     */
    public CreateDicomMediaRequest createCreateDicomMediaRequest() {
        return new CreateDicomMediaRequest();
    }

    public TagValuePairType createTagValuePairType() {
        return new TagValuePairType();
    }

    public CreateDicomMediaResponse createCreateDicomMediaResponse() {
        return new CreateDicomMediaResponse();
    }

    public CheckDicomMediaRequest createCheckDicomMediaRequest() {
        return new CheckDicomMediaRequest();
    }

    public CheckDicomMediaResponse createCheckDicomMediaResponse() {
        return new CheckDicomMediaResponse();
    }

    public DeleteDicomMediaRequest createDeleteDicomMediaRequest() {
        return new DeleteDicomMediaRequest();
    }

    public DeleteDicomMediaResponse createDeleteDicomMediaResponse() {
        return new DeleteDicomMediaResponse();
    }

    public RetrieveDicomMediaRequest createRetrieveDicomMediaRequest() {
        return new RetrieveDicomMediaRequest();
    }

    public RetrieveDicomMediaResponse createRetrieveDicomMediaResponse() {
        return new RetrieveDicomMediaResponse();
    }

    public GetStudyInfoRequest createGetStudyInfoRequest() {
        return new GetStudyInfoRequest();
    }

    public GetStudyInfoResponse createGetStudyInfoResponse() {
        return new GetStudyInfoResponse();
    }

    public StudyInfoContentType createStudyInfoContentType() {
        return new StudyInfoContentType();
    }

    public EditRequest.Options createEditRequestOptions() {
        return new EditRequest.Options();
    }

    public EditResponse createEditResponse() {
        return new EditResponse();
    }

    public OperLocationRequest createOperLocationRequest() {
        return new OperLocationRequest();
    }

    public OperLocationResponse createOperLocationResponse() {
        return new OperLocationResponse();
    }

    /**
     * Do not confuse this with createUserRequest just below. This one returns a CreateUserRequest,
     * while createUserRequest returns the distinct UserRequest class.
     */
    public CreateUserRequest createCreateUserRequest() {
        return new CreateUserRequest();
    }

    /**
     * UserRequest is its own class, separate from CreateUserRequest, UpdateUserRequest and
     * StoreUserRequest. Each of those has its own creator.
     */
    public UserRequest createUserRequest() {
        return new UserRequest();
    }

    public UserPasswordParametersType createUserPasswordParametersType() {
        return new UserPasswordParametersType();
    }

    public CreateUserResponse createCreateUserResponse() {
        return new CreateUserResponse();
    }

    public UpdateUserRequest createUpdateUserRequest() {
        return new UpdateUserRequest();
    }

    public UpdateUserResponse createUpdateUserResponse() {
        return new UpdateUserResponse();
    }

    public StoreUserRequest createStoreUserRequest() {
        return new StoreUserRequest();
    }

    public StoreUserResponse createStoreUserResponse() {
        return new StoreUserResponse();
    }

    public DeleteUserRequest createDeleteUserRequest() {
        return new DeleteUserRequest();
    }

    public DeleteUserResponse createDeleteUserResponse() {
        return new DeleteUserResponse();
    }

    public CheckIntegrityRequest createCheckIntegrityRequest() {
        return new CheckIntegrityRequest();
    }

    public CheckIntegrityResponse createCheckIntegrityResponse() {
        return new CheckIntegrityResponse();
    }

    public DeleteObjectRequest createDeleteObjectRequest() {
        return new DeleteObjectRequest();
    }

    public DeleteObjectResponse createDeleteObjectResponse() {
        return new DeleteObjectResponse();
    }

    public AddNoteRequest createAddNoteRequest() {
        return new AddNoteRequest();
    }

    public AddNoteResponse createAddNoteResponse() {
        return new AddNoteResponse();
    }

    public GetNotesRequest createGetNotesRequest() {
        return new GetNotesRequest();
    }

    public GetNotesResponse createGetNotesResponse() {
        return new GetNotesResponse();
    }

    /**
     * NoteList and Note are separate classes. A new NoteList holds only what its own constructor
     * sets up, and individual entries come from createNote further down.
     */
    public NoteList createNoteList() {
        return new NoteList();
    }

    public DeleteNoteRequest createDeleteNoteRequest() {
        return new DeleteNoteRequest();
    }

    public DeleteNoteResponse createDeleteNoteResponse() {
        return new DeleteNoteResponse();
    }

    public DeleteStudyRequest.Options createDeleteStudyRequestOptions() {
        return new DeleteStudyRequest.Options();
    }

    public DeleteStudyResponse createDeleteStudyResponse() {
        return new DeleteStudyResponse();
    }

    public ForwardStudyRequest.Options createForwardStudyRequestOptions() {
        return new ForwardStudyRequest.Options();
    }

    public ForwardStudyResponse createForwardStudyResponse() {
        return new ForwardStudyResponse();
    }

    public GetFrameInfoRequest createGetFrameInfoRequest() {
        return new GetFrameInfoRequest();
    }

    public GetFrameInfoResponse createGetFrameInfoResponse() {
        return new GetFrameInfoResponse();
    }

    public FrameInfoContentType createFrameInfoContentType() {
        return new FrameInfoContentType();
    }

    public LoginUserRequest createLoginUserRequest() {
        return new LoginUserRequest();
    }

    public LoginUserResponse createLoginUserResponse() {
        return new LoginUserResponse();
    }

    public QueryRequest.Options createQueryRequestOptions() {
        return new QueryRequest.Options();
    }

    /**
     * The field, filter and sort-mode list types are created empty and independent of any
     * QueryRequest. The pair and filter-choice entry types they may hold have their own creators
     * near the end of the class.
     */
    public FieldListType createFieldListType() {
        return new FieldListType();
    }

    public FilterListType createFilterListType() {
        return new FilterListType();
    }

    public FieldSortModeListType createFieldSortModeListType() {
        return new FieldSortModeListType();
    }

    public QueryResponse createQueryResponse() {
        return new QueryResponse();
    }

    public RecordListType createRecordListType() {
        return new RecordListType();
    }

    public MonitorRequest.Options createMonitorRequestOptions() {
        return new MonitorRequest.Options();
    }

    /**
     * MonitorMetrics and MonitorMetricsList are distinct classes, as is MetricsType further down.
     * Each is created on its own.
     */
    public MonitorMetrics createMonitorMetrics() {
        return new MonitorMetrics();
    }

    public MonitorResponse createMonitorResponse() {
        return new MonitorResponse();
    }

    public MonitorMetricsList createMonitorMetricsList() {
        return new MonitorMetricsList();
    }

    public StudyQueryRequest.Options createStudyQueryRequestOptions() {
        return new StudyQueryRequest.Options();
    }

    public StudyQueryResponse createStudyQueryResponse() {
        return new StudyQueryResponse();
    }

    public StudyRecordListType createStudyRecordListType() {
        return new StudyRecordListType();
    }

    public PriorRelevancyRequest createPriorRelevancyRequest() {
        return new PriorRelevancyRequest();
    }

    public PrepareStudyRequest createPrepareStudyRequest() {
        return new PrepareStudyRequest();
    }

    public PrepareStudyResponse createPrepareStudyResponse() {
        return new PrepareStudyResponse();
    }

    public DeleteNotification createDeleteNotification() {
        return new DeleteNotification();
    }

    public DeleteNotificationResponse createDeleteNotificationResponse() {
        return new DeleteNotificationResponse();
    }

    /**
     * A new Locations has no backing list until its getLocation method is first called. Entries
     * are added through getLocation().add because Locations offers no setter for the list.
     */
    public RegistrationNotification.Locations createRegistrationNotificationLocations() {
        return new RegistrationNotification.Locations();
    }

    /**
     * RegistrationNotificationResponse adds no fields to NotificationResponseType. It differs only
     * by carrying its own root-element name, so use this creator when that root element is wanted
     * rather than createNotificationResponseType.
     */
    public RegistrationNotificationResponse createRegistrationNotificationResponse() {
        return new RegistrationNotificationResponse();
    }

    public FieldIDValuePairType createFieldIDValuePairType() {
        return new FieldIDValuePairType();
    }

    public FieldIDSortModePairType createFieldIDSortModePairType() {
        return new FieldIDSortModePairType();
    }

    public StudyRecordType createStudyRecordType() {
        return new StudyRecordType();
    }

    public StudyWithPriorsRecordType createStudyWithPriorsRecordType() {
        return new StudyWithPriorsRecordType();
    }

    public Note createNote() {
        return new Note();
    }

    public FrameType createFrameType() {
        return new FrameType();
    }

    public PropertyType createPropertyType() {
        return new PropertyType();
    }

    public TriggerEventType createTriggerEventType() {
        return new TriggerEventType();
    }

    public RawFilterType createRawFilterType() {
        return new RawFilterType();
    }

    /**
     * The raw, search, range and date-time-range filter types are separate classes.
     * FilterChoiceType and FieldIDFilterChoicePairType, created next, are also separate objects,
     * so the caller wires any filter into them.
     */
    public SearchFilterType createSearchFilterType() {
        return new SearchFilterType();
    }

    public RangeFilterType createRangeFilterType() {
        return new RangeFilterType();
    }

    public DateTimeRangeFilterType createDateTimeRangeFilterType() {
        return new DateTimeRangeFilterType();
    }

    public FilterChoiceType createFilterChoiceType() {
        return new FilterChoiceType();
    }

    public FieldIDFilterChoicePairType createFieldIDFilterChoicePairType() {
        return new FieldIDFilterChoicePairType();
    }

    public StudyInfoObjectType createStudyInfoObjectType() {
        return new StudyInfoObjectType();
    }

    /**
     * Each of the five StudyInfoObjType variants (image, non-image, pdf, report, unknown) is a
     * distinct class from StudyInfoObjectType above. Each gets its own creator.
     */
    public StudyInfoObjTypeImage createStudyInfoObjTypeImage() {
        return new StudyInfoObjTypeImage();
    }

    public StudyInfoObjTypeNonImage createStudyInfoObjTypeNonImage() {
        return new StudyInfoObjTypeNonImage();
    }

    public StudyInfoObjTypePdf createStudyInfoObjTypePdf() {
        return new StudyInfoObjTypePdf();
    }

    public StudyInfoObjTypeReport createStudyInfoObjTypeReport() {
        return new StudyInfoObjTypeReport();
    }

    public StudyInfoObjTypeUnknown createStudyInfoObjTypeUnknown() {
        return new StudyInfoObjTypeUnknown();
    }

    public StudyInfoSeriesType createStudyInfoSeriesType() {
        return new StudyInfoSeriesType();
    }

    public StudyInfoAttFrameType createStudyInfoAttFrameType() {
        return new StudyInfoAttFrameType();
    }

    public StudyInfoAttFramesType createStudyInfoAttFramesType() {
        return new StudyInfoAttFramesType();
    }

    public StudyInfoAttImageType createStudyInfoAttImageType() {
        return new StudyInfoAttImageType();
    }

    public StudyInfoAttDocumentType createStudyInfoAttDocumentType() {
        return new StudyInfoAttDocumentType();
    }

    public StudyInfoDicomType createStudyInfoDicomType() {
        return new StudyInfoDicomType();
    }

    public StudyInfoNonDicomType createStudyInfoNonDicomType() {
        return new StudyInfoNonDicomType();
    }

    public StudyInfoStudyType createStudyInfoStudyType() {
        return new StudyInfoStudyType();
    }

    public DerivationInfoType createDerivationInfoType() {
        return new DerivationInfoType();
    }

    public MetricsType createMetricsType() {
        return new MetricsType();
    }

    /**
     * KeyImage is nested inside ReportRecordType and created without any ReportRecordType
     * instance, so it must be a static nested class.
     */
    public ReportRecordType.KeyImage createReportRecordTypeKeyImage() {
        return new ReportRecordType.KeyImage();
    }

    /**
     * Prior is nested two levels deep. Both Study and Prior must be static for this qualified new
     * to compile without enclosing instances.
     */
    public PriorRelevancyResponse.Study.Prior createPriorRelevancyResponseStudyPrior() {
        return new PriorRelevancyResponse.Study.Prior();
    }

    /**
     * The twelve Item creators from here on cover the Replace and Incremental part of each of the
     * six user list types. Every Item sits three levels deep and is created with no enclosing list
     * or part object.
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
     * PartOfStudy is created on its own. The caller links it to an InstanceIdentifierType.
     */
    public InstanceIdentifierType.PartOfStudy createInstanceIdentifierTypePartOfStudy() {
        return new InstanceIdentifierType.PartOfStudy();
    }

}
