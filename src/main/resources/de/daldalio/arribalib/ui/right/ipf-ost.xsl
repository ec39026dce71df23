<?xml version="1.0" encoding="UTF-8"?>
<!-- OST print, first IPF stage (contract: see ipf-cvp.xsl): the fracture risks without and with
	the chosen treatment, then the patient's data. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:al="http://daldalio.de/ns/arribalib" xmlns:i="http://daldalio.de/ns/arriba/ipf"
	exclude-result-prefixes="al">

	<xsl:import href="ipf-common.xsl"/>

	<xsl:template match="al:result">
		<i:heading><i:text key="risks"/></i:heading>
		<i:table>
			<xsl:apply-templates select="al:risks/al:nonTreated | al:risks/al:treated" mode="row"/>
		</i:table>
		<i:heading><i:text key="data"/></i:heading>
		<i:table>
			<i:row>
				<i:cell><i:text key="data.gender"/></i:cell>
				<i:cell><i:text key="gender.{al:data/al:gender}"/></i:cell>
			</i:row>
			<xsl:for-each select="al:data/*[@value != '' and @unit]">
				<i:row>
					<i:cell><i:text key="data.{local-name()}"/></i:cell>
					<i:cell><xsl:value-of select="."/></i:cell>
				</i:row>
			</xsl:for-each>
			<xsl:for-each select="al:data/al:smokerState | al:data/al:alcoholConsumption | al:data/al:diabetes">
				<i:row>
					<i:cell><i:text key="data.{local-name()}"/></i:cell>
					<i:cell><i:text key="{local-name()}.{.}"/></i:cell>
				</i:row>
			</xsl:for-each>
			<xsl:for-each select="al:data/*[. = 'true']">
				<i:row>
					<i:cell><i:text key="data.{local-name()}"/></i:cell>
					<i:cell><i:text key="yes"/></i:cell>
				</i:row>
			</xsl:for-each>
		</i:table>
	</xsl:template>
</xsl:stylesheet>
