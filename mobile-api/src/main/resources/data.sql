INSERT IGNORE INTO bike_features (model_year, make, model_code, features) VALUES
  (2020, 'LiveWire', 'ELW', 'range,charging,location,tpms'),
  (2021, 'LiveWire', 'ELW', 'range,charging,location,tpms,recall');
