package model;

public class LevelSetting {
}
