package com.calretro.iface.epws;

import com.calretro.iface.types.CheckDicomMediaRequest;
import com.calretro.iface.types.CheckDicomMediaResponse;
import com.calretro.iface.types.CheckIntegrityRequest;
import com.calretro.iface.types.CheckIntegrityResponse;
import com.calretro.iface.types.CreateDicomMediaRequest;
import com.calretro.iface.types.CreateDicomMediaResponse;
import com.calretro.iface.types.CreateUserRequest;
import com.calretro.iface.types.CreateUserResponse;
import com.calretro.iface.types.DeleteDicomMediaRequest;
import com.calretro.iface.types.DeleteDicomMediaResponse;
import com.calretro.iface.types.DeleteObjectRequest;
import com.calretro.iface.types.DeleteObjectResponse;
import com.calretro.iface.types.DeleteUserRequest;
import com.calretro.iface.types.DeleteUserResponse;
import com.calretro.iface.types.DeviceListRequest;
import com.calretro.iface.types.DeviceListResponse;
import com.calretro.iface.types.EditRequest;
import com.calretro.iface.types.EditResponse;
import com.calretro.iface.types.FrameInfoRequest;
import com.calretro.iface.types.FrameInfoResponse;
import com.calretro.iface.types.GetInfoRequest;
import com.calretro.iface.types.GetInfoResponse;
import com.calretro.iface.types.GetStudyDataRequest;
import com.calretro.iface.types.GetStudyDataResponse;
import com.calretro.iface.types.LocationListRequest;
import com.calretro.iface.types.LocationListResponse;
import com.calretro.iface.types.LoginUserRequest;
import com.calretro.iface.types.LoginUserResponse;
import com.calretro.iface.types.LogsRequest;
import com.calretro.iface.types.LogsResponse;
import com.calretro.iface.types.OperLocationRequest;
import com.calretro.iface.types.OperLocationResponse;
import com.calretro.iface.types.OrderRequest;
import com.calretro.iface.types.OrderResponse;
import com.calretro.iface.types.ReportRequest;
import com.calretro.iface.types.ReportResponse;
import com.calretro.iface.types.RetrieveDicomMediaRequest;
import com.calretro.iface.types.RetrieveDicomMediaResponse;
import com.calretro.iface.types.StudyInfoRequest;
import com.calretro.iface.types.StudyInfoResponse;
import com.calretro.iface.types.WorklistRequest;
import com.calretro.iface.types.WorklistResponse;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * BARE style
 * 
 */
@WebService(targetNamespace = "http://iface.calretro.com/epws/", name = "APIPortType")
@XmlSeeAlso({ com.calretro.iface.types.ObjectFactory.class, ObjectFactory.class })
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
        @WebParam(partName = "parameter", name = "PingRequest", targetNamespace = "http://iface.calretro.com/epws/")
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
        @WebParam(partName = "parameter", name = "OrderRequest", targetNamespace = "http://iface.calretro.com/Types")
        OrderRequest orderRequest);

    /**
     * 
     * @param worklistRequest
     * @return
     *     returns com.calretro.iface.types.WorklistResponse
     */
    @WebMethod(operationName = "Worklist", action = "http://iface.calretro.com/epws/API/Worklist")
    @WebResult(name = "WorklistResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
    public WorklistResponse worklist(
        @WebParam(partName = "parameter", name = "WorklistRequest", targetNamespace = "http://iface.calretro.com/Types")
        WorklistRequest worklistRequest);

    /**
     * 
     * @param getInfoRequest
     * @return
     *     returns com.calretro.iface.types.GetInfoResponse
     */
    @WebMethod(operationName = "GetInfo", action = "http://iface.calretro.com/epws/API/GetInfo")
    @WebResult(name = "GetInfoResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
    public GetInfoResponse getInfo(
        @WebParam(partName = "parameter", name = "GetInfoRequest", targetNamespace = "http://iface.calretro.com/Types")
        GetInfoRequest getInfoRequest);

    /**
     * 
     * @param createDicomMediaRequest
     * @return
     *     returns com.calretro.iface.types.CreateDicomMediaResponse
     */
    @WebMethod(operationName = "CreateDicomMedia", action = "http://iface.calretro.com/epws/API/CreateDicomMedia")
    @WebResult(name = "CreateDicomMediaResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
    public CreateDicomMediaResponse createDicomMedia(
        @WebParam(partName = "parameter", name = "CreateDicomMediaRequest", targetNamespace = "http://iface.calretro.com/Types")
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
        @WebParam(partName = "parameter", name = "CheckDicomMediaRequest", targetNamespace = "http://iface.calretro.com/Types")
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
        @WebParam(partName = "parameter", name = "DeleteDicomMediaRequest", targetNamespace = "http://iface.calretro.com/Types")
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
        @WebParam(partName = "parameter", name = "RetrieveDicomMediaRequest", targetNamespace = "http://iface.calretro.com/Types")
        RetrieveDicomMediaRequest retrieveDicomMediaRequest);

    /**
     * 
     * @param studyInfoRequest
     * @return
     *     returns com.calretro.iface.types.StudyInfoResponse
     */
    @WebMethod(operationName = "StudyInfo", action = "http://iface.calretro.com/epws/API/StudyInfo")
    @WebResult(name = "StudyInfoResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
    public StudyInfoResponse studyInfo(
        @WebParam(partName = "parameter", name = "StudyInfoRequest", targetNamespace = "http://iface.calretro.com/Types")
        StudyInfoRequest studyInfoRequest);

    /**
     * 
     * @param editRequest
     * @return
     *     returns com.calretro.iface.types.EditResponse
     */
    @WebMethod(operationName = "Edit", action = "http://iface.calretro.com/epws/API/Edit")
    @WebResult(name = "EditResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
    public EditResponse edit(
        @WebParam(partName = "parameter", name = "EditRequest", targetNamespace = "http://iface.calretro.com/Types")
        EditRequest editRequest);

    /**
     * 
     * @param locationListRequest
     * @return
     *     returns com.calretro.iface.types.LocationListResponse
     */
    @WebMethod(operationName = "LocationList", action = "http://iface.calretro.com/epws/API/LocationList")
    @WebResult(name = "LocationListResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
    public LocationListResponse locationList(
        @WebParam(partName = "parameter", name = "LocationListRequest", targetNamespace = "http://iface.calretro.com/Types")
        LocationListRequest locationListRequest);

    /**
     * 
     * @param operLocationRequest
     * @return
     *     returns com.calretro.iface.types.OperLocationResponse
     */
    @WebMethod(operationName = "OperLocation", action = "http://iface.calretro.com/epws/API/OperLocation")
    @WebResult(name = "OperLocationResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
    public OperLocationResponse operLocation(
        @WebParam(partName = "parameter", name = "OperLocationRequest", targetNamespace = "http://iface.calretro.com/Types")
        OperLocationRequest operLocationRequest);

    /**
     * 
     * @param createUserRequest
     * @return
     *     returns com.calretro.iface.types.CreateUserResponse
     */
    @WebMethod(operationName = "CreateUser", action = "http://iface.calretro.com/epws/API/CreateUser")
    @WebResult(name = "CreateUserResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
    public CreateUserResponse createUser(
        @WebParam(partName = "parameter", name = "CreateUserRequest", targetNamespace = "http://iface.calretro.com/Types")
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
        @WebParam(partName = "parameter", name = "DeleteUserRequest", targetNamespace = "http://iface.calretro.com/Types")
        DeleteUserRequest deleteUserRequest);

    /**
     * 
     * @param checkIntegrityRequest
     * @return
     *     returns com.calretro.iface.types.CheckIntegrityResponse
     */
    @WebMethod(operationName = "CheckIntegrity", action = "http://iface.calretro.com/epws/API/CheckIntegrity")
    @WebResult(name = "CheckIntegrityResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
    public CheckIntegrityResponse checkIntegrity(
        @WebParam(partName = "parameter", name = "CheckIntegrityRequest", targetNamespace = "http://iface.calretro.com/Types")
        CheckIntegrityRequest checkIntegrityRequest);

    /**
     * 
     * @param deviceListRequest
     * @return
     *     returns com.calretro.iface.types.DeviceListResponse
     */
    @WebMethod(operationName = "DeviceList", action = "http://iface.calretro.com/epws/API/DeviceList")
    @WebResult(name = "DeviceListResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
    public DeviceListResponse deviceList(
        @WebParam(partName = "parameter", name = "DeviceListRequest", targetNamespace = "http://iface.calretro.com/Types")
        DeviceListRequest deviceListRequest);

    /**
     * 
     * @param deleteObjectRequest
     * @return
     *     returns com.calretro.iface.types.DeleteObjectResponse
     */
    @WebMethod(operationName = "DeleteObject", action = "http://iface.calretro.com/epws/API/DeleteObject")
    @WebResult(name = "DeleteObjectResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
    public DeleteObjectResponse deleteObject(
        @WebParam(partName = "parameter", name = "DeleteObjectRequest", targetNamespace = "http://iface.calretro.com/Types")
        DeleteObjectRequest deleteObjectRequest);

    /**
     * 
     * @param frameInfoRequest
     * @return
     *     returns com.calretro.iface.types.FrameInfoResponse
     */
    @WebMethod(operationName = "FrameInfo", action = "http://iface.calretro.com/epws/API/FrameInfo")
    @WebResult(name = "FrameInfoResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
    public FrameInfoResponse frameInfo(
        @WebParam(partName = "parameter", name = "FrameInfoRequest", targetNamespace = "http://iface.calretro.com/Types")
        FrameInfoRequest frameInfoRequest);

    /**
     * 
     * @param logsRequest
     * @return
     *     returns com.calretro.iface.types.LogsResponse
     */
    @WebMethod(operationName = "Logs", action = "http://iface.calretro.com/epws/API/Logs")
    @WebResult(name = "LogsResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
    public LogsResponse logs(
        @WebParam(partName = "parameter", name = "LogsRequest", targetNamespace = "http://iface.calretro.com/Types")
        LogsRequest logsRequest);

    /**
     * 
     * @param reportRequest
     * @return
     *     returns com.calretro.iface.types.ReportResponse
     */
    @WebMethod(operationName = "Report", action = "http://iface.calretro.com/epws/API/Report")
    @WebResult(name = "ReportResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
    public ReportResponse report(
        @WebParam(partName = "parameter", name = "ReportRequest", targetNamespace = "http://iface.calretro.com/Types")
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
        @WebParam(partName = "parameter", name = "LoginUserRequest", targetNamespace = "http://iface.calretro.com/Types")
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
        @WebParam(partName = "parameter", name = "GetStudyDataRequest", targetNamespace = "http://iface.calretro.com/Types")
        GetStudyDataRequest getStudyDataRequest);

}
