package model;

public class FilterRule {
}
