/*
 * Declares the main SOAP API as a JAX-WS interface whose calls cover ordering, DICOM media
 * handling, study and frame queries, editing, reports, user management, monitoring, deletion and
 * study forwarding. APIService returns proxies of this type, and each method sends one request
 * element and receives one response element. Every operation except Ping exchanges elements from
 * the shared Types namespace. Ping instead sends a bare String as its request element and receives
 * a PingResponse from this package, both in the API's own namespace. Each operation sets its own
 * SOAPAction under the API action path, which is separate from the development port's paths.
 */
package com.calretro.iface.epws;

import com.calretro.iface.types.CheckDicomMediaRequest;
import com.calretro.iface.types.CheckDicomMediaResponse;
import com.calretro.iface.types.CreateDicomMediaRequest;
import com.calretro.iface.types.CreateDicomMediaResponse;
import com.calretro.iface.types.CreateUserRequest;
import com.calretro.iface.types.CreateUserResponse;
import com.calretro.iface.types.DeleteDicomMediaRequest;
import com.calretro.iface.types.DeleteDicomMediaResponse;
import com.calretro.iface.types.DeleteObjectRequest;
import com.calretro.iface.types.DeleteObjectResponse;
import com.calretro.iface.types.DeleteReportRequest;
import com.calretro.iface.types.DeleteReportResponse;
import com.calretro.iface.types.DeleteStudyRequest;
import com.calretro.iface.types.DeleteStudyResponse;
import com.calretro.iface.types.DeleteUserRequest;
import com.calretro.iface.types.DeleteUserResponse;
import com.calretro.iface.types.EditRequest;
import com.calretro.iface.types.EditResponse;
import com.calretro.iface.types.ForwardStudyRequest;
import com.calretro.iface.types.ForwardStudyResponse;
import com.calretro.iface.types.GetFrameInfoRequest;
import com.calretro.iface.types.GetFrameInfoResponse;
import com.calretro.iface.types.GetStudyDataRequest;
import com.calretro.iface.types.GetStudyDataResponse;
import com.calretro.iface.types.GetStudyInfoRequest;
import com.calretro.iface.types.GetStudyInfoResponse;
import com.calretro.iface.types.LoginUserRequest;
import com.calretro.iface.types.LoginUserResponse;
import com.calretro.iface.types.MonitorRequest;
import com.calretro.iface.types.MonitorResponse;
import com.calretro.iface.types.OrderRequest;
import com.calretro.iface.types.OrderResponse;
import com.calretro.iface.types.QueryRequest;
import com.calretro.iface.types.QueryResponse;
import com.calretro.iface.types.ReportRequest;
import com.calretro.iface.types.ReportResponse;
import com.calretro.iface.types.RetrieveDicomMediaRequest;
import com.calretro.iface.types.RetrieveDicomMediaResponse;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Under BARE binding the WebParam and WebResult names are the literal body element names on the
 * wire. Most use the Types namespace, but Ping uses this port's namespace. Renaming a parameter or
 * result element, or moving it between the two namespaces, changes the message and must match the
 * WSDL.
 */
@WebService(targetNamespace = "http://iface.calretro.com/epws/", name = "APIPortType")
@XmlSeeAlso({
    // Two factories are registered, the shared Types one and the one in this package, so that the
    // JAXB context covers elements from both namespaces, including those used by Ping.
    com.calretro.iface.types.ObjectFactory.class, 
    ObjectFactory.class
})
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface APIPortType {


	/**
	 *
	 * @param pingRequest
	 * @return
	 *     returns com.calretro.iface.epws.PingResponse
	 */
	@WebMethod(operationName = "Ping", action = "http://iface.calretro.com/epws/API/Ping")
	@WebResult(name = "PingResponse", targetNamespace = "http://iface.calretro.com/epws/", partName = "parameter")
	public PingResponse ping(
			@WebParam(name = "PingRequest", targetNamespace = "http://iface.calretro.com/epws/", partName = "parameter")
			String pingRequest);

	/**
	 *
	 * @param orderRequest
	 * @return
	 *     returns com.calretro.iface.types.OrderResponse
	 */
	@WebMethod(operationName = "Order", action = "http://iface.calretro.com/epws/API/Order")
	@WebResult(name = "OrderResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
	public OrderResponse order(
			@WebParam(name = "OrderRequest", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
			OrderRequest orderRequest);

	/**
	 *
	 * @param createDicomMediaRequest
	 * @return
	 *     returns com.calretro.iface.types.CreateDicomMediaResponse
	 */
	@WebMethod(operationName = "CreateDicomMedia", action = "http://iface.calretro.com/epws/API/CreateDicomMedia")
	@WebResult(name = "CreateDicomMediaResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
	public CreateDicomMediaResponse createDicomMedia(
			@WebParam(name = "CreateDicomMediaRequest", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
			CreateDicomMediaRequest createDicomMediaRequest);

	/**
	 *
	 * @param checkDicomMediaRequest
	 * @return
	 *     returns com.calretro.iface.types.CheckDicomMediaResponse
	 */
	@WebMethod(operationName = "CheckDicomMedia", action = "http://iface.calretro.com/epws/API/CheckDicomMedia")
	@WebResult(name = "CheckDicomMediaResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
	public CheckDicomMediaResponse checkDicomMedia(
			@WebParam(name = "CheckDicomMediaRequest", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
			CheckDicomMediaRequest checkDicomMediaRequest);

	/**
	 *
	 * @param deleteDicomMediaRequest
	 * @return
	 *     returns com.calretro.iface.types.DeleteDicomMediaResponse
	 */
	@WebMethod(operationName = "DeleteDicomMedia", action = "http://iface.calretro.com/epws/API/DeleteDicomMedia")
	@WebResult(name = "DeleteDicomMediaResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
	public DeleteDicomMediaResponse deleteDicomMedia(
			@WebParam(name = "DeleteDicomMediaRequest", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
			DeleteDicomMediaRequest deleteDicomMediaRequest);

	/**
	 *
	 * @param retrieveDicomMediaRequest
	 * @return
	 *     returns com.calretro.iface.types.RetrieveDicomMediaResponse
	 */
	@WebMethod(operationName = "RetrieveDicomMedia", action = "http://iface.calretro.com/epws/API/RetrieveDicomMedia")
	@WebResult(name = "RetrieveDicomMediaResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
	public RetrieveDicomMediaResponse retrieveDicomMedia(
			@WebParam(name = "RetrieveDicomMediaRequest", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
			RetrieveDicomMediaRequest retrieveDicomMediaRequest);

	/**
	 *
	 * @param getStudyInfoRequest
	 * @return
	 *     returns com.calretro.iface.types.GetStudyInfoResponse
	 */
	@WebMethod(operationName = "GetStudyInfo", action = "http://iface.calretro.com/epws/API/GetStudyInfo")
	@WebResult(name = "GetStudyInfoResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
	public GetStudyInfoResponse getStudyInfo(
			@WebParam(name = "GetStudyInfoRequest", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
			GetStudyInfoRequest getStudyInfoRequest);

	/**
	 *
	 * @param editRequest
	 * @return
	 *     returns com.calretro.iface.types.EditResponse
	 */
	@WebMethod(operationName = "Edit", action = "http://iface.calretro.com/epws/API/Edit")
	@WebResult(name = "EditResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
	public EditResponse edit(
			@WebParam(name = "EditRequest", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
			EditRequest editRequest);

	/**
	 *
	 * @param createUserRequest
	 * @return
	 *     returns com.calretro.iface.types.CreateUserResponse
	 */
	@WebMethod(operationName = "CreateUser", action = "http://iface.calretro.com/epws/API/CreateUser")
	@WebResult(name = "CreateUserResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
	public CreateUserResponse createUser(
			@WebParam(name = "CreateUserRequest", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
			CreateUserRequest createUserRequest);

	/**
	 *
	 * @param deleteUserRequest
	 * @return
	 *     returns com.calretro.iface.types.DeleteUserResponse
	 */
	@WebMethod(operationName = "DeleteUser", action = "http://iface.calretro.com/epws/API/DeleteUser")
	@WebResult(name = "DeleteUserResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
	public DeleteUserResponse deleteUser(
			@WebParam(name = "DeleteUserRequest", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
			DeleteUserRequest deleteUserRequest);

	/**
	 *
	 * @param getFrameInfoRequest
	 * @return
	 *     returns com.calretro.iface.types.GetFrameInfoResponse
	 */
	@WebMethod(operationName = "GetFrameInfo", action = "http://iface.calretro.com/epws/API/GetFrameInfo")
	@WebResult(name = "GetFrameInfoResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
	public GetFrameInfoResponse getFrameInfo(
			@WebParam(name = "GetFrameInfoRequest", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
			GetFrameInfoRequest getFrameInfoRequest);

	/**
	 *
	 * @param reportRequest
	 * @return
	 *     returns com.calretro.iface.types.ReportResponse
	 */
	@WebMethod(operationName = "Report", action = "http://iface.calretro.com/epws/API/Report")
	@WebResult(name = "ReportResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
	public ReportResponse report(
			@WebParam(name = "ReportRequest", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
			ReportRequest reportRequest);

	/**
	 *
	 * @param loginUserRequest
	 * @return
	 *     returns com.calretro.iface.types.LoginUserResponse
	 */
	@WebMethod(operationName = "LoginUser", action = "http://iface.calretro.com/epws/API/LoginUser")
	@WebResult(name = "LoginUserResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
	public LoginUserResponse loginUser(
			@WebParam(name = "LoginUserRequest", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
			LoginUserRequest loginUserRequest);

	/**
	 *
	 * @param getStudyDataRequest
	 * @return
	 *     returns com.calretro.iface.types.GetStudyDataResponse
	 */
	@WebMethod(operationName = "GetStudyData", action = "http://iface.calretro.com/epws/API/GetStudyData")
	@WebResult(name = "GetStudyDataResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
	public GetStudyDataResponse getStudyData(
			@WebParam(name = "GetStudyDataRequest", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
			GetStudyDataRequest getStudyDataRequest);

	/**
	 *
	 * @param queryRequest
	 * @return
	 *     returns com.calretro.iface.types.QueryResponse
	 */
	@WebMethod(operationName = "Query", action = "http://iface.calretro.com/epws/API/Query")
	@WebResult(name = "QueryResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
	public QueryResponse query(
			@WebParam(name = "QueryRequest", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
			QueryRequest queryRequest);

	/**
	 *
	 * @param monitorRequest
	 * @return
	 *     returns com.calretro.iface.types.MonitorResponse
	 */
	@WebMethod(operationName = "Monitor", action = "http://iface.calretro.com/epws/API/Monitor")
	@WebResult(name = "MonitorResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
	public MonitorResponse monitor(
			@WebParam(name = "MonitorRequest", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
			MonitorRequest monitorRequest);

	/**
	 *
	 * @param deleteReportRequest
	 * @return
	 *     returns com.calretro.iface.types.DeleteReportResponse
	 */
	@WebMethod(operationName = "DeleteReport", action = "http://iface.calretro.com/epws/API/DeleteReport")
	@WebResult(name = "DeleteReportResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
	public DeleteReportResponse deleteReport(
			@WebParam(name = "DeleteReportRequest", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
			DeleteReportRequest deleteReportRequest);

	/**
	 *
	 * @param deleteStudyRequest
	 * @return
	 *     returns com.calretro.iface.types.DeleteStudyResponse
	 */
	@WebMethod(operationName = "DeleteStudy", action = "http://iface.calretro.com/epws/API/DeleteStudy")
	@WebResult(name = "DeleteStudyResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
	public DeleteStudyResponse deleteStudy(
			@WebParam(name = "DeleteStudyRequest", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
			DeleteStudyRequest deleteStudyRequest);

	/**
	 *
	 * @param deleteObjectRequest
	 * @return
	 *     returns com.calretro.iface.types.DeleteObjectResponse
	 */
	@WebMethod(operationName = "DeleteObject", action = "http://iface.calretro.com/epws/API/DeleteObject")
	@WebResult(name = "DeleteObjectResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
	public DeleteObjectResponse deleteObject(
			@WebParam(name = "DeleteObjectRequest", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
			DeleteObjectRequest deleteObjectRequest);

	/**
	 *
	 * @param forwardStudyRequest
	 * @return
	 *     returns com.calretro.iface.types.ForwardStudyResponse
	 */
	@WebMethod(operationName = "ForwardStudy", action = "http://iface.calretro.com/epws/API/ForwardStudy")
	@WebResult(name = "ForwardStudyResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
	public ForwardStudyResponse forwardStudy(
			@WebParam(name = "ForwardStudyRequest", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
			ForwardStudyRequest forwardStudyRequest);

}
