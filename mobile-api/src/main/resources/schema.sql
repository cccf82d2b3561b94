CREATE TABLE IF NOT EXISTS users (
  id VARCHAR(36) NOT NULL PRIMARY KEY,
  external_authenticator_id VARCHAR(255) UNIQUE,
  creation_date DATETIME,
  email_address VARCHAR(255),
  signup_origin VARCHAR(255),
  gigya_data_center VARCHAR(16),
  hd_id INT,
  imported BOOLEAN,
  first_user_agent VARCHAR(512),
  last_login_date DATETIME
);

CREATE TABLE IF NOT EXISTS bike_features (
  model_year INT NOT NULL,
  make VARCHAR(64) NOT NULL,
  model_code VARCHAR(16) NOT NULL,
  features TEXT,
  PRIMARY KEY (model_year, make, model_code)
);

CREATE TABLE IF NOT EXISTS vin_model_map (
  vehicle_descriptor VARCHAR(64) NOT NULL PRIMARY KEY,
  make VARCHAR(64),
  model_year INT,
  model_code VARCHAR(16)
);

CREATE TABLE IF NOT EXISTS app_version (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  brand VARCHAR(64),
  platform VARCHAR(32),
  version INT
);
