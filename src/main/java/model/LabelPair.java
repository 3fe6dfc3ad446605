package model;

public class LabelPair {
}
