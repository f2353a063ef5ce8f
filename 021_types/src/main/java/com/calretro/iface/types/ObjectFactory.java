package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the generated package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: com.calretro.iface.types
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link PriorRelevancyResponse }
	 * 
	 */
	public PriorRelevancyResponse createPriorRelevancyResponse() {
		// Each factory method returns a new, separately owned instance, and the factory holds no
		// state, so callers never share objects and one factory can serve any number of threads.
		return new PriorRelevancyResponse();
	}

	/**
	 * Create an instance of {@link DeleteReportRequest }
	 * 
	 */
	public DeleteReportRequest createDeleteReportRequest() {
		return new DeleteReportRequest();
	}

	/**
	 * Create an instance of {@link QueryRequest }
	 * 
	 */
	public QueryRequest createQueryRequest() {
		return new QueryRequest();
	}

	/**
	 * Create an instance of {@link ReportRequest }
	 * 
	 */
	public ReportRequest createReportRequest() {
		return new ReportRequest();
	}

	/**
	 * Create an instance of {@link EditRequest }
	 * 
	 */
	public EditRequest createEditRequest() {
		return new EditRequest();
	}

	/**
	 * Create an instance of {@link DeleteStudyRequest }
	 * 
	 */
	public DeleteStudyRequest createDeleteStudyRequest() {
		return new DeleteStudyRequest();
	}

	/**
	 * Create an instance of {@link PriorRelevancyResponse.Study }
	 * 
	 */
	public PriorRelevancyResponse.Study createPriorRelevancyResponseStudy() {
		// Nested types such as Study, Options, Replace, Incremental, Item and Prior each get their
		// own factory method, because JAXB treats a static nested class as a separate bound type
		// rather than as part of its outer class.
		return new PriorRelevancyResponse.Study();
	}

	/**
	 * Create an instance of {@link InstanceIdentifierType }
	 * 
	 */
	public InstanceIdentifierType createInstanceIdentifierType() {
		// When a JAXBContext is built from the package name, JAXB reads this @XmlRegistry class
		// and binds every type its factory methods return. Dropping a method can leave that type
		// unknown to the context unless another bound class still refers to it.
		return new InstanceIdentifierType();
	}

	/**
	 * Create an instance of {@link UserPluginListType }
	 * 
	 */
	public UserPluginListType createUserPluginListType() {
		return new UserPluginListType();
	}

	/**
	 * Create an instance of {@link UserPluginListType.Replace }
	 * 
	 */
	public UserPluginListType.Replace createUserPluginListTypeReplace() {
		// Replace and Incremental are separate nested types of each user list type, so both are
		// kept registered even when a caller only ever builds one of them.
		return new UserPluginListType.Replace();
	}

	/**
	 * Create an instance of {@link UserPluginListType.Incremental }
	 * 
	 */
	public UserPluginListType.Incremental createUserPluginListTypeIncremental() {
		return new UserPluginListType.Incremental();
	}

	/**
	 * Create an instance of {@link UserPracticeListType }
	 * 
	 */
	public UserPracticeListType createUserPracticeListType() {
		return new UserPracticeListType();
	}

	/**
	 * Create an instance of {@link UserPracticeListType.Replace }
	 * 
	 */
	public UserPracticeListType.Replace createUserPracticeListTypeReplace() {
		return new UserPracticeListType.Replace();
	}

	/**
	 * Create an instance of {@link UserPracticeListType.Incremental }
	 * 
	 */
	public UserPracticeListType.Incremental createUserPracticeListTypeIncremental() {
		return new UserPracticeListType.Incremental();
	}

	/**
	 * Create an instance of {@link UserLocationListType }
	 * 
	 */
	public UserLocationListType createUserLocationListType() {
		return new UserLocationListType();
	}

	/**
	 * Create an instance of {@link UserLocationListType.Replace }
	 * 
	 */
	public UserLocationListType.Replace createUserLocationListTypeReplace() {
		return new UserLocationListType.Replace();
	}

	/**
	 * Create an instance of {@link UserLocationListType.Incremental }
	 * 
	 */
	public UserLocationListType.Incremental createUserLocationListTypeIncremental() {
		return new UserLocationListType.Incremental();
	}

	/**
	 * Create an instance of {@link UserRightListType }
	 * 
	 */
	public UserRightListType createUserRightListType() {
		return new UserRightListType();
	}

	/**
	 * Create an instance of {@link UserRightListType.Replace }
	 * 
	 */
	public UserRightListType.Replace createUserRightListTypeReplace() {
		return new UserRightListType.Replace();
	}

	/**
	 * Create an instance of {@link UserRightListType.Incremental }
	 * 
	 */
	public UserRightListType.Incremental createUserRightListTypeIncremental() {
		return new UserRightListType.Incremental();
	}

	/**
	 * Create an instance of {@link UserManagedGroupListType }
	 * 
	 */
	public UserManagedGroupListType createUserManagedGroupListType() {
		return new UserManagedGroupListType();
	}

	/**
	 * Create an instance of {@link UserManagedGroupListType.Replace }
	 * 
	 */
	public UserManagedGroupListType.Replace createUserManagedGroupListTypeReplace() {
		return new UserManagedGroupListType.Replace();
	}

	/**
	 * Create an instance of {@link UserManagedGroupListType.Incremental }
	 * 
	 */
	public UserManagedGroupListType.Incremental createUserManagedGroupListTypeIncremental() {
		return new UserManagedGroupListType.Incremental();
	}

	/**
	 * Create an instance of {@link UserGroupListType }
	 * 
	 */
	public UserGroupListType createUserGroupListType() {
		return new UserGroupListType();
	}

	/**
	 * Create an instance of {@link UserGroupListType.Replace }
	 * 
	 */
	public UserGroupListType.Replace createUserGroupListTypeReplace() {
		return new UserGroupListType.Replace();
	}

	/**
	 * Create an instance of {@link UserGroupListType.Incremental }
	 * 
	 */
	public UserGroupListType.Incremental createUserGroupListTypeIncremental() {
		return new UserGroupListType.Incremental();
	}


	/**
	 * Create an instance of {@link OperLocationResponse }
	 * 
	 */
	public OperLocationResponse createOperLocationResponse() {
		// This method is set apart from the user list groups above by a blank line. The gap has no
		// effect, since the order of the factory methods does not matter to JAXB.
		return new OperLocationResponse();
	}

	/**
	 * Create an instance of {@link GenericResponse }
	 * 
	 */
	public GenericResponse createGenericResponse() {
		return new GenericResponse();
	}

	/**
	 * Create an instance of {@link ErrorList }
	 * 
	 */
	public ErrorList createErrorList() {
		return new ErrorList();
	}

	/**
	 * Create an instance of {@link WarningList }
	 * 
	 */
	public WarningList createWarningList() {
		return new WarningList();
	}

	/**
	 * Create an instance of {@link MessageContextType }
	 * 
	 */
	public MessageContextType createMessageContextType() {
		return new MessageContextType();
	}

	/**
	 * Create an instance of {@link DeleteNotification }
	 * 
	 */
	public DeleteNotification createDeleteNotification() {
		return new DeleteNotification();
	}

	/**
	 * Create an instance of {@link NotificationContextType }
	 * 
	 */
	public NotificationContextType createNotificationContextType() {
		return new NotificationContextType();
	}

	/**
	 * Create an instance of {@link EditUserRequest }
	 * 
	 */
	public EditUserRequest createEditUserRequest() {
		return new EditUserRequest();
	}

	/**
	 * Create an instance of {@link RecordType }
	 * 
	 */
	public RecordType createRecordType() {
		return new RecordType();
	}

	/**
	 * Create an instance of {@link UserPasswordParametersType }
	 * 
	 */
	public UserPasswordParametersType createUserPasswordParametersType() {
		return new UserPasswordParametersType();
	}

	/**
	 * Create an instance of {@link DeleteObjectResponse }
	 * 
	 */
	public DeleteObjectResponse createDeleteObjectResponse() {
		return new DeleteObjectResponse();
	}

	/**
	 * Create an instance of {@link GetStudyDataResponse }
	 * 
	 */
	public GetStudyDataResponse createGetStudyDataResponse() {
		return new GetStudyDataResponse();
	}

	/**
	 * Create an instance of {@link RecordListType }
	 * 
	 */
	public RecordListType createRecordListType() {
		return new RecordListType();
	}

	/**
	 * Create an instance of {@link OrderNotification }
	 * 
	 */
	public OrderNotification createOrderNotification() {
		return new OrderNotification();
	}

	/**
	 * Create an instance of {@link DerivationHistoryType }
	 * 
	 */
	public DerivationHistoryType createDerivationHistoryType() {
		return new DerivationHistoryType();
	}

	/**
	 * Create an instance of {@link GetInfoRequest }
	 * 
	 */
	public GetInfoRequest createGetInfoRequest() {
		return new GetInfoRequest();
	}

	/**
	 * Create an instance of {@link CheckIntegrityResponse }
	 * 
	 */
	public CheckIntegrityResponse createCheckIntegrityResponse() {
		return new CheckIntegrityResponse();
	}

	/**
	 * Create an instance of {@link RetrieveDicomMediaResponse }
	 * 
	 */
	public RetrieveDicomMediaResponse createRetrieveDicomMediaResponse() {
		return new RetrieveDicomMediaResponse();
	}

	/**
	 * Create an instance of {@link ReportNotificationResponse }
	 * 
	 */
	public ReportNotificationResponse createReportNotificationResponse() {
		return new ReportNotificationResponse();
	}

	/**
	 * Create an instance of {@link NotificationResponseType }
	 * 
	 */
	public NotificationResponseType createNotificationResponseType() {
		return new NotificationResponseType();
	}

	/**
	 * Create an instance of {@link OperLocationRequest }
	 * 
	 */
	public OperLocationRequest createOperLocationRequest() {
		return new OperLocationRequest();
	}

	/**
	 * Create an instance of {@link DeleteStudyResponse }
	 * 
	 */
	public DeleteStudyResponse createDeleteStudyResponse() {
		return new DeleteStudyResponse();
	}

	/**
	 * Create an instance of {@link PriorRelevancyRequest }
	 * 
	 */
	public PriorRelevancyRequest createPriorRelevancyRequest() {
		return new PriorRelevancyRequest();
	}

	/**
	 * Create an instance of {@link DeleteReportResponse }
	 * 
	 */
	public DeleteReportResponse createDeleteReportResponse() {
		return new DeleteReportResponse();
	}

	/**
	 * Create an instance of {@link DeleteUserRequest }
	 * 
	 */
	public DeleteUserRequest createDeleteUserRequest() {
		return new DeleteUserRequest();
	}

	/**
	 * Create an instance of {@link CreateUserResponse }
	 * 
	 */
	public CreateUserResponse createCreateUserResponse() {
		return new CreateUserResponse();
	}

	/**
	 * Create an instance of {@link CreateDicomMediaResponse }
	 * 
	 */
	public CreateDicomMediaResponse createCreateDicomMediaResponse() {
		return new CreateDicomMediaResponse();
	}

	/**
	 * Create an instance of {@link CheckDicomMediaResponse }
	 * 
	 */
	public CheckDicomMediaResponse createCheckDicomMediaResponse() {
		return new CheckDicomMediaResponse();
	}

	/**
	 * Create an instance of {@link CheckDicomMediaRequest }
	 * 
	 */
	public CheckDicomMediaRequest createCheckDicomMediaRequest() {
		return new CheckDicomMediaRequest();
	}

	/**
	 * Create an instance of {@link GetStudyDataRequest }
	 * 
	 */
	public GetStudyDataRequest createGetStudyDataRequest() {
		return new GetStudyDataRequest();
	}

	/**
	 * Create an instance of {@link OrderRequest }
	 * 
	 */
	public OrderRequest createOrderRequest() {
		return new OrderRequest();
	}

	/**
	 * Create an instance of {@link CreateDicomMediaRequest }
	 * 
	 */
	public CreateDicomMediaRequest createCreateDicomMediaRequest() {
		return new CreateDicomMediaRequest();
	}

	/**
	 * Create an instance of {@link TagValuePairType }
	 * 
	 */
	public TagValuePairType createTagValuePairType() {
		return new TagValuePairType();
	}

	/**
	 * Create an instance of {@link DeleteNotificationResponse }
	 * 
	 */
	public DeleteNotificationResponse createDeleteNotificationResponse() {
		return new DeleteNotificationResponse();
	}

	/**
	 * Create an instance of {@link CreateUserRequest }
	 * 
	 */
	public CreateUserRequest createCreateUserRequest() {
		return new CreateUserRequest();
	}

	/**
	 * Create an instance of {@link DeleteReportRequest.Options }
	 * 
	 */
	public DeleteReportRequest.Options createDeleteReportRequestOptions() {
		// Options is built separately from DeleteReportRequest. A newly created request does not
		// gain an Options value just because this factory exists; the caller creates one here and
		// sets it on the request.
		return new DeleteReportRequest.Options();
	}

	/**
	 * Create an instance of {@link LoginUserRequest }
	 * 
	 */
	public LoginUserRequest createLoginUserRequest() {
		return new LoginUserRequest();
	}

	/**
	 * Create an instance of {@link GetInfoResponse }
	 * 
	 */
	public GetInfoResponse createGetInfoResponse() {
		return new GetInfoResponse();
	}

	/**
	 * Create an instance of {@link GetInfoRecordType }
	 * 
	 */
	public GetInfoRecordType createGetInfoRecordType() {
		return new GetInfoRecordType();
	}

	/**
	 * Create an instance of {@link ReportNotification }
	 * 
	 */
	public ReportNotification createReportNotification() {
		return new ReportNotification();
	}

	/**
	 * Create an instance of {@link RetrieveDicomMediaRequest }
	 * 
	 */
	public RetrieveDicomMediaRequest createRetrieveDicomMediaRequest() {
		return new RetrieveDicomMediaRequest();
	}

	/**
	 * Create an instance of {@link GetStudyInfoResponse }
	 * 
	 */
	public GetStudyInfoResponse createGetStudyInfoResponse() {
		return new GetStudyInfoResponse();
	}

	/**
	 * Create an instance of {@link StudyInfoContentType }
	 * 
	 */
	public StudyInfoContentType createStudyInfoContentType() {
		return new StudyInfoContentType();
	}

	/**
	 * Create an instance of {@link GetFrameInfoResponse }
	 * 
	 */
	public GetFrameInfoResponse createGetFrameInfoResponse() {
		return new GetFrameInfoResponse();
	}

	/**
	 * Create an instance of {@link FrameInfoContentType }
	 * 
	 */
	public FrameInfoContentType createFrameInfoContentType() {
		return new FrameInfoContentType();
	}

	/**
	 * Create an instance of {@link DeleteObjectRequest }
	 * 
	 */
	public DeleteObjectRequest createDeleteObjectRequest() {
		return new DeleteObjectRequest();
	}

	/**
	 * Create an instance of {@link ReportResponse }
	 * 
	 */
	public ReportResponse createReportResponse() {
		return new ReportResponse();
	}

	/**
	 * Create an instance of {@link DeleteDicomMediaResponse }
	 * 
	 */
	public DeleteDicomMediaResponse createDeleteDicomMediaResponse() {
		return new DeleteDicomMediaResponse();
	}

	/**
	 * Create an instance of {@link GetFrameInfoRequest }
	 * 
	 */
	public GetFrameInfoRequest createGetFrameInfoRequest() {
		return new GetFrameInfoRequest();
	}

	/**
	 * Create an instance of {@link DeleteUserResponse }
	 * 
	 */
	public DeleteUserResponse createDeleteUserResponse() {
		return new DeleteUserResponse();
	}

	/**
	 * Create an instance of {@link EditResponse }
	 * 
	 */
	public EditResponse createEditResponse() {
		return new EditResponse();
	}

	/**
	 * Create an instance of {@link LoginUserResponse }
	 * 
	 */
	public LoginUserResponse createLoginUserResponse() {
		return new LoginUserResponse();
	}

	/**
	 * Create an instance of {@link DeleteDicomMediaRequest }
	 * 
	 */
	public DeleteDicomMediaRequest createDeleteDicomMediaRequest() {
		return new DeleteDicomMediaRequest();
	}

	/**
	 * Create an instance of {@link QueryRequest.Options }
	 * 
	 */
	public QueryRequest.Options createQueryRequestOptions() {
		// QueryRequest.Options is a different class from the Options types nested in other
		// requests, even though they share a simple name. Use the qualified name when referring to
		// it.
		return new QueryRequest.Options();
	}

	/**
	 * Create an instance of {@link FieldListType }
	 * 
	 */
	public FieldListType createFieldListType() {
		return new FieldListType();
	}

	/**
	 * Create an instance of {@link FilterListType }
	 * 
	 */
	public FilterListType createFilterListType() {
		return new FilterListType();
	}

	/**
	 * Create an instance of {@link FieldSortModeListType }
	 * 
	 */
	public FieldSortModeListType createFieldSortModeListType() {
		return new FieldSortModeListType();
	}

	/**
	 * Create an instance of {@link ReportRequest.Options }
	 * 
	 */
	public ReportRequest.Options createReportRequestOptions() {
		return new ReportRequest.Options();
	}

	/**
	 * Create an instance of {@link CheckIntegrityRequest }
	 * 
	 */
	public CheckIntegrityRequest createCheckIntegrityRequest() {
		return new CheckIntegrityRequest();
	}

	/**
	 * Create an instance of {@link OrderResponse }
	 * 
	 */
	public OrderResponse createOrderResponse() {
		return new OrderResponse();
	}

	/**
	 * Create an instance of {@link OrderNotificationResponse }
	 * 
	 */
	public OrderNotificationResponse createOrderNotificationResponse() {
		return new OrderNotificationResponse();
	}

	/**
	 * Create an instance of {@link EditUserResponse }
	 * 
	 */
	public EditUserResponse createEditUserResponse() {
		return new EditUserResponse();
	}

	/**
	 * Create an instance of {@link EditRequest.Options }
	 * 
	 */
	public EditRequest.Options createEditRequestOptions() {
		return new EditRequest.Options();
	}

	/**
	 * Create an instance of {@link QueryResponse }
	 * 
	 */
	public QueryResponse createQueryResponse() {
		return new QueryResponse();
	}

	/**
	 * Create an instance of {@link DeleteStudyRequest.Options }
	 * 
	 */
	public DeleteStudyRequest.Options createDeleteStudyRequestOptions() {
		return new DeleteStudyRequest.Options();
	}

	/**
	 * Create an instance of {@link GetStudyInfoRequest }
	 * 
	 */
	public GetStudyInfoRequest createGetStudyInfoRequest() {
		return new GetStudyInfoRequest();
	}

	/**
	 * Create an instance of {@link DateTimeRangeFilterType }
	 * 
	 */
	public DateTimeRangeFilterType createDateTimeRangeFilterType() {
		return new DateTimeRangeFilterType();
	}

	/**
	 * Create an instance of {@link PropertyType }
	 * 
	 */
	public PropertyType createPropertyType() {
		return new PropertyType();
	}

	/**
	 * Create an instance of {@link StudyInfoObjTypeUnknown }
	 * 
	 */
	public StudyInfoObjTypeUnknown createStudyInfoObjTypeUnknown() {
		return new StudyInfoObjTypeUnknown();
	}

	/**
	 * Create an instance of {@link FieldIDSortModePairType }
	 * 
	 */
	public FieldIDSortModePairType createFieldIDSortModePairType() {
		return new FieldIDSortModePairType();
	}

	/**
	 * Create an instance of {@link StudyInfoAttImageType }
	 * 
	 */
	public StudyInfoAttImageType createStudyInfoAttImageType() {
		return new StudyInfoAttImageType();
	}

	/**
	 * Create an instance of {@link StudyInfoNonDicomType }
	 * 
	 */
	public StudyInfoNonDicomType createStudyInfoNonDicomType() {
		return new StudyInfoNonDicomType();
	}

	/**
	 * Create an instance of {@link SearchFilterType }
	 * 
	 */
	public SearchFilterType createSearchFilterType() {
		return new SearchFilterType();
	}

	/**
	 * Create an instance of {@link StudyInfoAttDocumentType }
	 * 
	 */
	public StudyInfoAttDocumentType createStudyInfoAttDocumentType() {
		return new StudyInfoAttDocumentType();
	}

	/**
	 * Create an instance of {@link StudyInfoObjTypePdf }
	 * 
	 */
	public StudyInfoObjTypePdf createStudyInfoObjTypePdf() {
		return new StudyInfoObjTypePdf();
	}

	/**
	 * Create an instance of {@link StudyInfoSeriesType }
	 * 
	 */
	public StudyInfoSeriesType createStudyInfoSeriesType() {
		return new StudyInfoSeriesType();
	}

	/**
	 * Create an instance of {@link RawFilterType }
	 * 
	 */
	public RawFilterType createRawFilterType() {
		return new RawFilterType();
	}

	/**
	 * Create an instance of {@link StudyInfoAttFrameType }
	 * 
	 */
	public StudyInfoAttFrameType createStudyInfoAttFrameType() {
		return new StudyInfoAttFrameType();
	}

	/**
	 * Create an instance of {@link StudyInfoAttFramesType }
	 * 
	 */
	public StudyInfoAttFramesType createStudyInfoAttFramesType() {
		return new StudyInfoAttFramesType();
	}

	/**
	 * Create an instance of {@link FieldIDValuePairType }
	 * 
	 */
	public FieldIDValuePairType createFieldIDValuePairType() {
		return new FieldIDValuePairType();
	}

	/**
	 * Create an instance of {@link StudyInfoObjTypeImage }
	 * 
	 */
	public StudyInfoObjTypeImage createStudyInfoObjTypeImage() {
		return new StudyInfoObjTypeImage();
	}

	/**
	 * Create an instance of {@link StudyInfoDicomType }
	 * 
	 */
	public StudyInfoDicomType createStudyInfoDicomType() {
		return new StudyInfoDicomType();
	}

	/**
	 * Create an instance of {@link TriggerEventType }
	 * 
	 */
	public TriggerEventType createTriggerEventType() {
		return new TriggerEventType();
	}

	/**
	 * Create an instance of {@link FilterChoiceType }
	 * 
	 */
	public FilterChoiceType createFilterChoiceType() {
		return new FilterChoiceType();
	}

	/**
	 * Create an instance of {@link StudyInfoObjTypeNonImage }
	 * 
	 */
	public StudyInfoObjTypeNonImage createStudyInfoObjTypeNonImage() {
		return new StudyInfoObjTypeNonImage();
	}

	/**
	 * Create an instance of {@link FrameType }
	 * 
	 */
	public FrameType createFrameType() {
		return new FrameType();
	}

	/**
	 * Create an instance of {@link StudyInfoObjTypeReport }
	 * 
	 */
	public StudyInfoObjTypeReport createStudyInfoObjTypeReport() {
		return new StudyInfoObjTypeReport();
	}

	/**
	 * Create an instance of {@link RangeFilterType }
	 * 
	 */
	public RangeFilterType createRangeFilterType() {
		return new RangeFilterType();
	}

	/**
	 * Create an instance of {@link FieldIDFilterChoicePairType }
	 * 
	 */
	public FieldIDFilterChoicePairType createFieldIDFilterChoicePairType() {
		return new FieldIDFilterChoicePairType();
	}

	/**
	 * Create an instance of {@link StudyInfoStudyType }
	 * 
	 */
	public StudyInfoStudyType createStudyInfoStudyType() {
		return new StudyInfoStudyType();
	}

	/**
	 * Create an instance of {@link DerivationInfoType }
	 * 
	 */
	public DerivationInfoType createDerivationInfoType() {
		return new DerivationInfoType();
	}

	/**
	 * Create an instance of {@link GenericRequest }
	 * 
	 */
	public GenericRequest createGenericRequest() {
		return new GenericRequest();
	}

	/**
	 * Create an instance of {@link StudyInfoObjectType }
	 * 
	 */
	public StudyInfoObjectType createStudyInfoObjectType() {
		return new StudyInfoObjectType();
	}

	/**
	 * Create an instance of {@link PriorRelevancyResponse.Study.Prior }
	 * 
	 */
	public PriorRelevancyResponse.Study.Prior createPriorRelevancyResponseStudyPrior() {
		// Prior is nested two levels deep, inside PriorRelevancyResponse.Study, so a Study has to
		// exist before a Prior built here can be attached to it.
		return new PriorRelevancyResponse.Study.Prior();
	}

	/**
	 * Create an instance of {@link InstanceIdentifierType.PartOfStudy }
	 * 
	 */
	public InstanceIdentifierType.PartOfStudy createInstanceIdentifierTypePartOfStudy() {
		// PartOfStudy is nested in InstanceIdentifierType and is registered separately for the
		// same reason as the other nested types.
		return new InstanceIdentifierType.PartOfStudy();
	}

	/**
	 * Create an instance of {@link UserPluginListType.Replace.Item }
	 * 
	 */
	public UserPluginListType.Replace.Item createUserPluginListTypeReplaceItem() {
		// Item exists separately under Replace and under Incremental for each list type. The two
		// are distinct classes that are not interchangeable, so use the factory method that
		// matches the enclosing mode.
		return new UserPluginListType.Replace.Item();
	}

	/**
	 * Create an instance of {@link UserPluginListType.Incremental.Item }
	 * 
	 */
	public UserPluginListType.Incremental.Item createUserPluginListTypeIncrementalItem() {
		return new UserPluginListType.Incremental.Item();
	}

	/**
	 * Create an instance of {@link UserPracticeListType.Replace.Item }
	 * 
	 */
	public UserPracticeListType.Replace.Item createUserPracticeListTypeReplaceItem() {
		return new UserPracticeListType.Replace.Item();
	}

	/**
	 * Create an instance of {@link UserPracticeListType.Incremental.Item }
	 * 
	 */
	public UserPracticeListType.Incremental.Item createUserPracticeListTypeIncrementalItem() {
		return new UserPracticeListType.Incremental.Item();
	}

	/**
	 * Create an instance of {@link UserLocationListType.Replace.Item }
	 * 
	 */
	public UserLocationListType.Replace.Item createUserLocationListTypeReplaceItem() {
		return new UserLocationListType.Replace.Item();
	}

	/**
	 * Create an instance of {@link UserLocationListType.Incremental.Item }
	 * 
	 */
	public UserLocationListType.Incremental.Item createUserLocationListTypeIncrementalItem() {
		return new UserLocationListType.Incremental.Item();
	}

	/**
	 * Create an instance of {@link UserRightListType.Replace.Item }
	 * 
	 */
	public UserRightListType.Replace.Item createUserRightListTypeReplaceItem() {
		return new UserRightListType.Replace.Item();
	}

	/**
	 * Create an instance of {@link UserRightListType.Incremental.Item }
	 * 
	 */
	public UserRightListType.Incremental.Item createUserRightListTypeIncrementalItem() {
		return new UserRightListType.Incremental.Item();
	}

	/**
	 * Create an instance of {@link UserManagedGroupListType.Replace.Item }
	 * 
	 */
	public UserManagedGroupListType.Replace.Item createUserManagedGroupListTypeReplaceItem() {
		return new UserManagedGroupListType.Replace.Item();
	}

	/**
	 * Create an instance of
	 * {@link UserManagedGroupListType.Incremental.Item }
	 * 
	 */
	public UserManagedGroupListType.Incremental.Item createUserManagedGroupListTypeIncrementalItem() {
		// The method name is built from the full nesting path, so renaming or moving a nested
		// class in this package also changes the name of its factory method.
		return new UserManagedGroupListType.Incremental.Item();
	}

	/**
	 * Create an instance of {@link UserGroupListType.Replace.Item }
	 * 
	 */
	public UserGroupListType.Replace.Item createUserGroupListTypeReplaceItem() {
		return new UserGroupListType.Replace.Item();
	}

	/**
	 * Create an instance of {@link UserGroupListType.Incremental.Item }
	 * 
	 */
	public UserGroupListType.Incremental.Item createUserGroupListTypeIncrementalItem() {
		return new UserGroupListType.Incremental.Item();
	}

}
