package rici.roplug.open.bll;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface IRemoteServerConnecte {

}
