package model;

/**
 * The payload a DialogHelper is handed with an outcome.
 */
public class ResponseModel {
}
